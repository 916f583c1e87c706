/*
 * Drives the home activity under Robolectric through first-start consent, automatic login of the
 * stored user, and switching user by password. The static helpers find, agreeToTheRules and
 * switchTo are also used by the other tests in this package, so a change to them affects those
 * tests too. Each test stores the consent flag and the current user id before building the
 * activity, because setup runs its creation, which reads them. The main looper is then idled so
 * that posted work runs before anything is asserted.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.UserInfoModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

public class HomeTabTest extends AppTestBase {

	/**
	 * Depth-first search that checks root before its children and returns the first view of the
	 * given type that passes test, or null when none does. The loop condition checks instanceof
	 * before the cast, so a leaf view just ends the loop.
	 */
	static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root))) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Writes the same "rule" flag that the consent dialog's positive button sets. commit writes
	 * synchronously, so an activity built right after this call already sees the flag.
	 */
	static void agreeToTheRules() {
		RuntimeEnvironment.getApplication().getSharedPreferences("rule", 0).edit().putBoolean("rule", true).commit();
	}

	private OxyFromDevActivity loggedInHome(UserInfoModel user) {
		// Consent and user id must be stored before buildActivity, since setup runs creation; the
		// one-second idle lets delayed main-thread work finish.
		agreeToTheRules();
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserID(user.mId);
		OxyFromDevActivity home = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return home;
	}

	@Test
	public void theConsentDialogOnFirstStartLinksToBothPagesAndIsKept() {
		OxyFromDevActivity home = Robolectric.buildActivity(OxyFromDevActivity.class).setup().get();
		android.app.AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
		// The consent text is the first TextView whose text is Spanned, because that text carries
		// the link spans.
		TextView text = find(consent.getWindow().getDecorView(), TextView.class, view -> view.getText() instanceof Spanned);
		ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		links[0].onClick(text);
		Intent agreement = shadowOf(home).getNextStartedActivity();
		// The default is true, so this passes only if the extra is present and set to false.
		assertFalse(agreement.getBooleanExtra("privateRule", true));
		links[1].onClick(text);
		Intent policy = shadowOf(home).getNextStartedActivity();
		assertEquals(RuleActivity.class.getName(), policy.getComponent().getClassName());
		assertEquals("file:////android_asset/HMpolicyEn.html", policy.getStringExtra("url"));
		consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the click before the preference is read.
		ShadowLooper.idleMainLooper();
		assertTrue(home.getSharedPreferences("rule", 0).getBoolean("rule", false));
	}

	@Test
	public void afterConsentTheLastUserIsLoggedInAndAMonitorIsAskedFor() {
		UserInfoModel anna = UserLoginActivityTest.addUser("anna", "1");
		// A device id is registered for anna on the server, and the test then expects the device
		// list to be started for a result.
		server.devices("anna").add("BP0000012345");
		OxyFromDevActivity home = loggedInHome(anna);
		assertEquals("anna", ((TextView) home.findViewById(R.id.txt_login_user_name)).getText().toString());
		assertEquals(BluetoothDevListAcitivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * Opens the user list, opens the password dialog of the named user, types the password and
	 * confirms; the caller checks whether the switch happened.
	 */
	static void switchTo(OxyFromDevActivity home, String name, String password) {
		home.findViewById(R.id.img_switch_user).performClick();
		RecyclerView users = (RecyclerView) home.findViewById(R.id.recyclerview);
		// RecyclerView creates item views only on layout, so the list is measured and laid out at
		// 1000 by 300 by hand before it is searched.
		users.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		users.layout(0, 0, 1000, 300);
		// getParent() == users limits matches to whole item views, so a ViewGroup nested inside an
		// item is never taken for the row.
		View user = find(users, ViewGroup.class, item -> item.getParent() == users
				&& name.equals(((TextView) item.findViewById(R.id.txt_user_name)).getText().toString()));
		user.findViewById(R.id.img_edit_user_head).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), EditText.class, view -> true).setText(password);
		((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void anotherUserWithTheRightPasswordBecomesTheCurrentOne() {
		UserInfoModel anna = UserLoginActivityTest.addUser("anna", "1");
		UserInfoModel ben = UserLoginActivityTest.addUser("ben", "2");
		OxyFromDevActivity home = loggedInHome(anna);
		// A wrong password ("9", while ben's is "2") must show the wrong-password message and
		// leave anna as the current user.
		switchTo(home, "ben", "9");
		assertEquals(home.getString(R.string.str_wrong_password), UserLoginActivityTest.dialogMessage());
		assertEquals(anna.mId, AppSite.getInstance(home).getUserID());
		switchTo(home, "ben", "2");
		assertEquals(ben.mId, AppSite.getInstance(home).getUserID());
		assertEquals("ben", ((TextView) home.findViewById(R.id.txt_login_user_name)).getText().toString());
	}
}
