/*
 * Shows modal AlertDialogs whose buttons pass clicks to listeners supplied by the caller. The
 * first two showInfoDialog overloads take button labels from string resources and delegate to
 * showInfoDialogE, which takes the labels directly. Every method builds and shows the dialog at
 * once and returns without waiting for a click.
 */
package com.brivitec.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.app.hingmedapp.R;

public class HaloToast
{
	public static void showInfoDialog(Context ctx,String title,String text,DialogInterface.OnClickListener selectYes){
		//use default button names
		showInfoDialogE(ctx,title,text,selectYes,
				ctx.getResources().getString(R.string.str_dialog_ok));
	}
	
	//more customize button names
	public static void showInfoDialogE(Context ctx,String title,String text,
			DialogInterface.OnClickListener selectYes,String yesName){
		new AlertDialog.Builder(ctx).setTitle(title)
		.setMessage(text)
		.setPositiveButton(yesName, selectYes)
		.show();
	}
	
	public static void showInfoDialog(Context ctx,String title,String text,
			DialogInterface.OnClickListener selectYes,DialogInterface.OnClickListener selectYesAndNo){
		//use default button names
		showInfoDialogE(ctx,title,text,selectYes,selectYesAndNo,
				ctx.getResources().getString(R.string.str_dialog_ok),ctx.getResources().getString(R.string.str_dialog_cancel));
	}
	
	//more customize button names
	public static void showInfoDialogE(Context ctx,String title,String text,
			DialogInterface.OnClickListener selectYes,DialogInterface.OnClickListener selectYesAndNo,String yesName,String yesAndNoName){
		// The second listener is bound to the neutral button, so together with the positive button
		// the dialog offers two choices and no negative button.
		new AlertDialog.Builder(ctx).setTitle(title)
		.setMessage(text)
		.setPositiveButton(yesName, selectYes)
		.setNeutralButton(yesAndNoName, selectYesAndNo)
		.show();
	}
	
	public static void showInfoDialog(Context ctx,String title,String text,
			DialogInterface.OnClickListener selectYes
			,DialogInterface.OnClickListener selectYesAndNo
			,DialogInterface.OnClickListener selectNo
			){
	
		// Button labels here come only from resources, and the three listeners map to the
		// positive, neutral and negative buttons in argument order.
		new AlertDialog.Builder(ctx).setTitle(title)
		.setMessage(text)
		.setPositiveButton(ctx.getResources().getString(R.string.str_dialog_download), selectYes)
		.setNeutralButton(ctx.getResources().getString(R.string.str_dialog_delete), selectYesAndNo)
		.setNegativeButton(ctx.getResources().getString(R.string.str_dialog_cancel), selectNo)
		.show();
	}
	
}
