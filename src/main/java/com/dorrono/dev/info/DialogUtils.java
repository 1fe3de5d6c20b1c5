/*
 * Builds and shows the app's AlertDialogs (about, copy/share, confirm and two image dialogs) and
 * saves bundled images to StoragePaths.IMAGE_DIR. The two image dialogs share one pattern. Their
 * positive button calls saveImage, which writes the resource as a PNG and then asks the media
 * scanner to index it through scanMediaFile. Their negative button is rebound after show() to
 * share an android.resource URI built by getResourceUri. Every method needs a Context that can
 * show dialogs and toasts.
 */
package com.dorrono.dev.info;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrono.dev.R;

import java.io.File;
import java.io.FileOutputStream;

public class DialogUtils {
    public static String getResourceUri(Context context,int id) {
        Resources resources = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + '/' +
                resources.getResourceTypeName(id) + '/' +
                resources.getResourceEntryName(id);
    }
	public static void showAboutDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View contentView = View.inflate(context,R.layout.dialog_about,null);
		builder.setView(contentView);
		builder.setCancelable(true);
		builder.create().show();
		// contentView already exists from inflation, so looking views up after show() still finds
		// them.
		TextView txtVersion = contentView.findViewById(R.id.txtVersion);
		// The version text comes from AppInfos.getAppVersion, which falls back to a string
		// resource when the lookup fails.
		txtVersion.setText(AppInfos.getAppVersion(context));
		TextView txtAlipay = contentView.findViewById(R.id.txtAlipay);
		txtAlipay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


		// Tapping layoutPay opens the dialog from showAlipayDialog on top of this one.
		contentView.findViewById(R.id.layoutPay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlipayDialog(context);
			}
		});
		contentView.findViewById(R.id.layoutEvaluate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppActions.rateApp(context);
			}
		});
		contentView.findViewById(R.id.layoutFeedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppActions.openFeedback(context);
			}
		});
	}

	/**
	 * Decodes the drawable resource and writes it once to IMAGE_DIR/imageName. When the file
	 * already exists it is not rewritten; it is only announced and rescanned.
	 */
	public static void saveImage(final Context context,int id,String imageName){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				id);
		File file = new File(StoragePaths.IMAGE_DIR
				+ File.separator + imageName);
		if(!file.exists()){
			try {
				File dir = new File(StoragePaths.IMAGE_DIR);
				if(!dir.exists()){
					// mkdirs also creates missing parent directories. Its boolean result is not
					// checked, so a failure shows up later as an exception from createNewFile or
					// the stream.
					dir.mkdirs();
				}
				file.createNewFile();
				try (FileOutputStream stream = new FileOutputStream(file)) {
					// PNG is lossless and ignores the quality argument of 50.
					bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
					// This branch appends the directory path to the toast, while the existing-file
					// branch below appends the full file path.
					Toast.makeText(context, context.getString(R.string.pay_save_success)
							+ dir.getPath(), Toast.LENGTH_SHORT).show();
					scanMediaFile(file.getPath(), context);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context,context.getString(R.string.pay_save_fail),
						Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(context, context.getString(R.string.pay_save_success)
					+ file.getPath(), Toast.LENGTH_SHORT).show();
			scanMediaFile(file.getPath(), context);
		}
	}
	/**
	 * Shows text with a copy button that puts it on the clipboard as plain text, and a share
	 * button that passes it to AppActions.shareText.
	 */
	public static void showCopyDialog(final Context context,final String text){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(text);
		builder.setPositiveButton(R.string.copy_button, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Label", text);
				cmb.setPrimaryClip(clip);
				Toast.makeText(context, R.string.copy_message, Toast.LENGTH_SHORT).show();
			}
		});
		// Registered with a null listener only so the button exists; the real handler is attached
		// after show().
		builder.setNegativeButton(R.string.share_button, null);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
		// getButton returns null before show(), so this call must follow dialog.show(). Setting
		// the button's View listener directly replaces the dialog's own click handler, so tapping
		// share leaves the dialog open.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActions.shareText(context, text);
			}
		});
	}
	
	/**
	 * Only the positive click is forwarded to listener, which must not be null or that click
	 * throws. The negative button does nothing beyond the dialog's default dismissal.
	 */
	public static void showConfirmDialog(final Context context,String msg,final DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.go_button, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which);
			}
		});
		builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelable(true);
		builder.create().show();
	}
	public static void scanMediaFile(String path,Context context) {  
    	Uri data = Uri.parse("file://"+path);  
    	Log.d("TAG", "file:"+path );
    	context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));  
    }


	/**
	 * Shows the dialog_book layout with HTML text from a string resource. The positive button
	 * saves R.mipmap.qrcode as book_qrcode.png, and the negative button shares the same image by
	 * resource URI.
	 */
	public static void showBookDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View contentView = View.inflate(context,R.layout.dialog_book,null);
		TextView txtMsg = contentView.findViewById(R.id.txtMessage);
		txtMsg.setText(Html.fromHtml(context.getString(R.string.wechat_message)));
		builder.setView(contentView);
		builder.setMessage(R.string.other_book);
		builder.setPositiveButton(R.string.copy_save, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveImage(context,R.mipmap.qrcode,"book_qrcode.png");
			}
		});
		builder.setNegativeButton(R.string.share_button, null);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uri = DialogUtils.getResourceUri(context, R.mipmap.qrcode);
				AppActions.shareImage(context, uri);
			}
		});
	}

	/**
	 * Same structure as showBookDialog, but for R.mipmap.alipay, saved as alipay.png, with the
	 * pay_message text.
	 */
	public static void showAlipayDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View contentView = View.inflate(context,R.layout.dialog_alipay,null);
		builder.setView(contentView);
		builder.setMessage(R.string.pay_message);
		builder.setPositiveButton(R.string.copy_save, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveImage(context,R.mipmap.alipay,"alipay.png");
			}
		});
		builder.setNegativeButton(R.string.share_button, null);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String uri = DialogUtils.getResourceUri(context, R.mipmap.alipay);
				AppActions.shareImage(context, uri);
			}
		});
	}
}
