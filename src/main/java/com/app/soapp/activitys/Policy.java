/*
 * Shows a one-time agreement dialog with up to two tappable bracketed titles. The "rule"
 * preference records acceptance; once it is true, showRuleDialog returns at once without calling
 * the listener.
 */
package com.app.soapp.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.app.hingmedapp.R;

public class Policy {

	private static Policy mInstance = null;

	public interface RuleListener {
		void rule(boolean checked);

		void oneClick();

		void twoClick();
	}

	public static Policy getInstance() {
		if (mInstance == null) {
			mInstance = new Policy();
		}
		return mInstance;
	}

	public void showRuleDialog(final Context context, String title, String text, int tagColor, final RuleListener listener) {
		final SharedPreferences ruleShare = context.getSharedPreferences("rule", Context.MODE_PRIVATE);
		if (ruleShare.getBoolean("rule", false)) {
			return;
		}
		SpannableString span = new SpannableString(text);
		int color = context.getResources().getColor(tagColor);
		// The first 《…》 pair becomes a link to oneClick and the next pair a link to twoClick; the
		// span ends at end+1, so the closing bracket is included. If the first pair is missing,
		// neither link is added.
		int start = text.indexOf("《");
		int end = text.indexOf("》", start + 1);
		if (start >= 0 && end > start) {
			setLink(span, start, end + 1, color, new Runnable() {
				public void run() {
					listener.oneClick();
				}
			});
			// The second search starts at the first closing bracket, so the same pair is never
			// matched twice.
			start = text.indexOf("《", end);
			end = text.indexOf("》", start + 1);
			if (start >= 0 && end > start) {
				setLink(span, start, end + 1, color, new Runnable() {
					public void run() {
						listener.twoClick();
					}
				});
			}
		}
		TextView textView = new TextView(context);
		textView.setPadding(48, 24, 48, 0);
		textView.setText(span);
		// LinkMovementMethod is required for taps on a ClickableSpan to reach onClick.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		// The dialog cannot be cancelled, so the user must choose a button. Only acceptance is
		// stored, and commit writes it synchronously. Declining reports false, and the dialog
		// appears again on the next call.
		new AlertDialog.Builder(context).setTitle(title).setView(textView).setCancelable(false)
				.setPositiveButton(R.string.str_dialog_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ruleShare.edit().putBoolean("rule", true).commit();
						listener.rule(true);
					}
				})
				.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.rule(false);
					}
				}).show();
	}

	private void setLink(SpannableString span, int start, int end, final int color, final Runnable click) {
		span.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				click.run();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(color);
				ds.setUnderlineText(false);
			}
		}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
