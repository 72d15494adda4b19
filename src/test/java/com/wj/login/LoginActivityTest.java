/*
 * Robolectric tests that drive the login screen end to end. start() passes Host a device id, a
 * position and an address before building the activity, and login() types a phone number, asks for
 * a code, reads that code back from the last SMS Host holds for the number and submits it. Each
 * test checks the result through whether the activity finishes, the next activity it starts, its
 * toasts and the StaffBO that CacheManager keeps under the key "StaffBO".
 */
package com.wj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.pelrolio.activity.PropertyMainActivity;
import com.sd.core.common.CacheManager;
import com.wj.AppTestBase;
import com.wj.Host;
import com.wj.index.StaffBO;
import com.wj.property.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	private LoginActivity start() {
		// Host.phone runs before the activity is built, so the device id and position are already
		// set when setup() takes the activity through its start-up lifecycle.
		Host.phone(Host.DEVICE_ID, 26.08, 119.30, "阳光花园1号门");
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void login(LoginActivity activity, String phone) throws Exception {
		((EditText) activity.findViewById(R.id.loginactivity_phone_et)).setText(phone);
		activity.findViewById(R.id.loginactivity_getIdentify_btn).performClick();
		// The code request is asynchronous, so the test waits for its toast before reading the
		// SMS; reading earlier could find no SMS or an older one.
		Host.waitForToast("短信已发送，请查收");
		String sms = Host.lastSms(phone);
		((EditText) activity.findViewById(R.id.loginactivity_pwd_et)).setText(sms.replaceAll("\\D", ""));
		activity.findViewById(R.id.loginactivity_login_btn).performClick();
	}

	@Test
	public void codeByPhoneLogsInAndOpensPropertyHome() throws Exception {
		LoginActivity activity = start();
		login(activity, "13800000001");
		// Login completes asynchronously, so the started intent is read only after the activity is
		// finishing.
		Host.waitFor(() -> activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PropertyMainActivity.class.getName(), next.getComponent().getClassName());
		// The staff code stored at login equals the device id given to Host.phone in start().
		assertEquals(Host.DEVICE_ID, ((StaffBO) CacheManager.readObject("StaffBO")).getCode());
		Button getCode = activity.findViewById(R.id.loginactivity_getIdentify_btn);
		// After login the get-code button must show digits only and stay unclickable.
		Host.waitFor(() -> getCode.getText().toString().matches("\\d+") && !getCode.isClickable());
	}

	@Test
	public void unregisteredStaffIsRegisteredWithTheDeviceIdThenLoggedIn() throws Exception {
		LoginActivity activity = start();
		login(activity, "13800000002");
		Host.waitFor(() -> activity.isFinishing());
		StaffBO staff = (StaffBO) CacheManager.readObject("StaffBO");
		// The staff saved for 13800000002 must have personnel id 2 and, once registered, this
		// device's id as its code.
		assertEquals(2, staff.getPersonnelId());
		assertEquals(Host.DEVICE_ID, staff.getCode());
	}

	@Test
	public void getCodeNeedsElevenDigitsAndLoginNeedsTheCodeSentToThatPhone() throws Exception {
		LoginActivity activity = start();
		EditText phone = activity.findViewById(R.id.loginactivity_phone_et);
		EditText code = activity.findViewById(R.id.loginactivity_pwd_et);
		phone.setText("1380000");
		activity.findViewById(R.id.loginactivity_getIdentify_btn).performClick();
		// Seven digits fail the eleven-digit check, so no SMS is sent; the assertNull below proves
		// it.
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		code.setText("9");
		activity.findViewById(R.id.loginactivity_login_btn).performClick();
		// A code with no SMS sent to the number is refused.
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Host.lastSms("1380000"));

		phone.setText("13800000002");
		activity.findViewById(R.id.loginactivity_getIdentify_btn).performClick();
		Host.waitForToast("短信已发送，请查收");
		code.setText(Host.lastSms("13800000002").replaceAll("\\D", ""));
		// The code was sent to 13800000002, so it must not log in 13800000001.
		phone.setText("13800000001");
		activity.findViewById(R.id.loginactivity_login_btn).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cachedStaffSkipsTheLoginScreen() {
		// A staff is already logged in before the screen opens, so no input is given.
		Host.loggedIn(1, "13800000001", Host.DEVICE_ID);
		LoginActivity activity = start();
		// This is checked at once, without waitFor, so the redirect must happen within setup().
		assertTrue(activity.isFinishing());
		assertEquals(PropertyMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unknownPhoneAndAPersonWithAnotherAccountAreRefused() throws Exception {
		LoginActivity activity = start();
		login(activity, "13811112222");
		Host.waitForToast("不存在该员工");
		// The first refusal leaves the activity open, so the same instance is used for the second
		// attempt.
		login(activity, "13800000003");
		Host.waitForToast("该手机已经注册过员工，请先解绑");
		assertTrue(!activity.isFinishing());
	}
}
