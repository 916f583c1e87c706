/*
 * Drives the device screens against the test server: listing the signed-in user's devices, adding
 * one typed or scanned, refusing a short or already known number, and deleting one by swipe or
 * several by selection, each time checking the server's list.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.DeviceInfoModel;
import com.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class DeviceManagementTest extends AppTestBase {

	@Before
	public void loggedIn() {
		// Each test runs as user anna, whose server list starts with two devices.
		AppSite.getInstance(RuntimeEnvironment.getApplication()).setUserName("anna");
		server.devices("anna").addAll(Arrays.asList("BP0000000001", "BP0000000002"));
	}

	private DeviceManagerActivity open() throws InterruptedException {
		DeviceManagerActivity devices = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
		ListView list = (ListView) devices.findViewById(R.id.com_listview);
		// The list fills after the server answers, so the test polls until both devices appear.
		waitFor(() -> list.getAdapter().getCount() == 2);
		return devices;
	}

	private AddDeviceActivity add(DeviceManagerActivity devices) {
		devices.findViewById(R.id.btn_add).performClick();
		ShadowActivity.IntentForResult request = shadowOf(devices).getNextStartedActivityForResult();
		return Robolectric.buildActivity(AddDeviceActivity.class, request.intent).setup().get();
	}

	@Test
	public void aDeviceTypedIsAddedOnTheServerAndListed() throws Exception {
		DeviceManagerActivity devices = open();
		AddDeviceActivity add = add(devices);
		((EditText) add.findViewById(R.id.txt_name)).setText("BP0000000003");
		add.findViewById(R.id.btn_add).performClick();
		// Adding goes through the server, so the test waits until the add screen finishes itself.
		waitFor(add::isFinishing);
		// The result is handed back by hand with an intent naming the add screen, because add()
		// already took the pending request.
		shadowOf(devices).receiveResult(new Intent(devices, AddDeviceActivity.class), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		assertEquals(3, ((ListView) devices.findViewById(R.id.com_listview)).getAdapter().getCount());
		assertEquals(Arrays.asList("BP0000000001", "BP0000000002", "BP0000000003"), server.devices("anna"));
	}

	@Test
	public void aShortOrKnownNumberIsRefused() throws Exception {
		AddDeviceActivity add = add(open());
		EditText number = (EditText) add.findViewById(R.id.txt_name);
		number.setText("BP01");
		add.findViewById(R.id.btn_add).performClick();
		// The short number is refused before the click returns, so no wait is needed here.
		assertEquals(add.getString(R.string.str_input_device_no_leng), UserLoginActivityTest.dialogMessage());
		number.setText("BP0000000002");
		add.findViewById(R.id.btn_add).performClick();
		// A number already on the list is refused only after the server answers, hence the wait;
		// the server must still hold two.
		waitFor(() -> add.getString(R.string.str_device_no_exist).equals(UserLoginActivityTest.dialogMessage()));
		assertEquals(2, server.devices("anna").size());
	}

	@Test
	public void aScannedNumberFillsTheField() throws Exception {
		AddDeviceActivity add = add(open());
		// Camera permission is granted first so the scan button goes on to start the capture
		// screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		add.findViewById(R.id.btn_scan).performClick();
		ShadowActivity.IntentForResult request = shadowOf(add).getNextStartedActivityForResult();
		// scannedText is read when the capture screen is built and reset afterwards, since
		// com.zxing lies outside the packages AppTestBase restores.
		CaptureActivity.scannedText = "BP0000000009";
		CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
		shadowOf(add).receiveResult(request.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		CaptureActivity.scannedText = null;
		assertEquals("BP0000000009", ((EditText) add.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void aSwipedDeviceIsDeletedOnTheServer() throws Exception {
		DeviceManagerActivity devices = open();
		ListView list = (ListView) devices.findViewById(R.id.com_listview);
		// Building the first row by hand exposes its delete holder to click; the local list drops
		// at once while the server delete is awaited.
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete_merge_holder).performClick();
		assertEquals(1, list.getAdapter().getCount());
		waitFor(() -> server.devices("anna").equals(Arrays.asList("BP0000000002")));
	}

	@Test
	public void devicesChosenInBulkAreDeletedOnTheServer() throws Exception {
		ArrayList<DeviceInfoModel> items = new ArrayList<DeviceInfoModel>();
		for (String id : server.devices("anna")) {
			DeviceInfoModel model = new DeviceInfoModel();
			model.mDeviceID = id;
			items.add(model);
		}
		// The delete screen gets its devices as a parcelable list under "deviceID", in the
		// server's order.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDelActivity.class).putParcelableArrayListExtra("deviceID", items);
		DeviceDelActivity del = Robolectric.buildActivity(DeviceDelActivity.class, intent).setup().get();
		// Position 1 picks the second device, and confirm() accepts the dialog shown before
		// deleting.
		shadowOf((ListView) del.findViewById(R.id.lv_list)).performItemClick(1);
		del.findViewById(R.id.btn_del).performClick();
		confirm();
		waitFor(() -> ((ListView) del.findViewById(R.id.lv_list)).getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("BP0000000001"), server.devices("anna"));
	}
}
