/*
 * Robolectric tests of login, remembered login, logout and registration, driven through the
 * screens against a stub server. The UserDate application object holds the logged-in user name and
 * user between screens, and the tests read them directly. A remembered login is checked by
 * clearing those two fields and starting LoginActivity again: with a stored login it moves
 * straight on to MainActivity, and without one it stays put. Registration reads the code the
 * server issued from server.codes, so no test has to guess it.
 */
package com.hk.zalromex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.hk.zalromex.application.UserDate;
import com.hk.zalromex.model.Verification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Each test instance gets its own stub server, and stop() after every test shuts it down, even
	 * where the test has already stopped it.
	 */
	private final StubServer server = Host.server();
	/**
	 * The cast is needed because the user name and current user are kept on the app's own
	 * Application subclass.
	 */
	private final UserDate app = (UserDate) RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		server.stop();
	}

	/** Types the name and password on the login screen and logs in; waits for the answer. */
	private void logIn(Host host, String name, String pwd) throws Exception {
		host.type("userID_et", name);
		host.type("psw_et", pwd);
		host.tap("login_bt");
		// Waits up to 20 seconds for no dialog to be showing. By then the login answer has been
		// handled, so the screen, the toast and the stored user can be checked.
		host.waitFor(20, () -> host.dialog() == null);
	}

	/** Waits for the home tab's meals, so that no loading is left running. */
	@Test
	public void rightLoginOpensMainShowsTheNameAndIsRememberedAtTheNextStart() throws Exception {
		Host host = new Host(LoginActivity.class);
		// The remember box starts ticked. Host's text for a check box ends in "[x]" when it is
		// ticked and "[ ]" when it is not.
		assertTrue(host.text("remember_pwd_cb").endsWith("[x]"));
		logIn(host, "13800000000", "123456");
		assertTrue(host.top() instanceof MainActivity);
		assertEquals("13800000000", app.getUsername());
		assertEquals("123456", app.getCurrentUser().getPassword());
		host.homeLoaded();
		host.tap("indicator_settings");
		assertEquals("13800000000", host.text("username_tv"));

		// the next start: the process is gone, the remembered login is not
		app.setUsername(null);
		// Both fields must be emptied, so that only the login stored by LoginActivity can carry
		// the next start into MainActivity.
		app.setUser(null);
		Host next = new Host(LoginActivity.class);
		// With a stored login, LoginActivity goes on to MainActivity at once and fills in the name
		// and password again.
		assertTrue(next.top() instanceof MainActivity);
		assertEquals("13800000000", app.getUsername());
		assertEquals("123456", app.getCurrentUser().getPassword());
		next.homeLoaded();
	}

	@Test
	public void blankOrWrongLoginIsRefusedAndNotRemembered() throws Exception {
		Host host = new Host(LoginActivity.class);
		// An ID of only spaces with an empty password is refused at once with a toast, so no wait
		// is needed.
		host.type("userID_et", "  ");
		host.tap("login_bt");
		assertEquals("请输入账号或密码", ShadowToast.getTextOfLatestToast());
		// This is the right ID with a wrong password; the stub's password for it is 123456.
		logIn(host, "13800000000", "654321");
		assertEquals("账号或者密码错误，请重新输入。", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof LoginActivity);
		// A refused login sets no user name, and a fresh LoginActivity stays on top, so nothing
		// was remembered.
		assertNull(app.getUsername());
		assertTrue(new Host(LoginActivity.class).top() instanceof LoginActivity);
	}

	@Test
	public void anUntickedRememberBoxIsNotRemembered() throws Exception {
		Host host = new Host(LoginActivity.class);
		// Three taps on a ticked box go unticked, ticked, unticked, so the box is tried both ways
		// before the login.
		for (int i = 0; i < 3; i++) host.tap("remember_pwd_cb");
		assertTrue(host.text("remember_pwd_cb").endsWith("[ ]"));
		logIn(host, "13800000000", "123456");
		assertTrue(host.top() instanceof MainActivity);
		host.homeLoaded();
		assertTrue(new Host(LoginActivity.class).top() instanceof LoginActivity);
	}

	@Test
	public void noAnswerFromTheServerSaysSoAndIsNotRemembered() throws Exception {
		// With the server stopped the login gets no answer, and the app shows 网络异常.
		server.stop();
		Host host = new Host(LoginActivity.class);
		logIn(host, "13800000000", "123456");
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof LoginActivity);
		assertNull(app.getUsername());
		assertTrue(new Host(LoginActivity.class).top() instanceof LoginActivity);
	}

	@Test
	public void logOutForgetsTheUserAndTheRememberedLogin() throws Exception {
		Host host = new Host(LoginActivity.class);
		logIn(host, "13800000000", "123456");
		host.homeLoaded();
		host.tap("indicator_settings");
		host.tap("more_ll");
		host.tap("logout_bt");
		// Logging out from the settings page keeps MainActivity on top but clears the name, the
		// user and the stored login.
		assertTrue(host.top() instanceof MainActivity);
		assertNull(app.getUsername());
		assertNull(app.getCurrentUser());
		assertTrue(new Host(LoginActivity.class).top() instanceof LoginActivity);
	}

	@Test
	public void registerWithTheServersCodeThenLogIn() throws Exception {
		Host host = new Host(LoginActivity.class);
		// On the login screen this button opens RegisterActivity.
		host.tap("dele_userID_ib");
		assertTrue(host.top() instanceof RegisterActivity);
		host.type("phone_et", "13912345678");
		host.tap("getpwd_bt");
		// The code button is disabled as soon as it is tapped, before any answer arrives.
		assertFalse(host.find("getpwd_bt").isEnabled());
		// Waits until the server has recorded the code and the button shows the countdown's first
		// tick.
		host.waitFor(5, () -> !server.codes.isEmpty() && host.text("getpwd_bt").equals("剩余时间：59"));
		assertEquals("剩余时间：59", host.text("getpwd_bt"));
		Verification code = server.codes.get(0);
		assertEquals("13912345678", code.getUserName());
		// The server keeps the code as a number object; its int value, written as a string, is
		// what the user types.
		host.type("code_et", "" + code.getRandomNumber().intValue());
		host.type("pwd_et", "secret");
		host.tap("register_bt");
		host.waitFor(20, () -> host.top() instanceof LoginActivity);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The new user is stored on the server with the password typed at registration.
		assertTrue(server.users.stream().anyMatch(u -> u.getUserName().equals("13912345678") && u.getPassword().equals("secret")));
		logIn(host, "13912345678", "secret");
		assertTrue(host.top() instanceof MainActivity);
		host.homeLoaded();
	}

	/** Asks for a code on a new register screen; waits for the countdown's first tick, by when the code is in. */
	private Host codeAsked(String phone) throws Exception {
		Host host = new Host(RegisterActivity.class);
		host.type("phone_et", phone);
		host.type("pwd_et", "secret");
		host.tap("getpwd_bt");
		host.waitFor(5, () -> host.text("getpwd_bt").equals("剩余时间：59"));
		return host;
	}

	@Test
	public void registerRefusesNoPhoneAWrongCodeAnotherPhonesCodeAndALateCode() throws Exception {
		Host host = new Host(RegisterActivity.class);
		// Asking for a code with no phone number is refused with a toast, and the button stays
		// enabled.
		host.tap("getpwd_bt");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(host.find("getpwd_bt").isEnabled());

		host = codeAsked("13912345678");
		String right = "" + server.codes.get(0).getRandomNumber().intValue();
		// Picks a code that cannot match the right one: 654321 if the right one happens to be
		// 123456, and 123456 otherwise.
		host.type("code_et", right.equals("123456") ? "654321" : "123456");
		host.tap("register_bt");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		host.type("code_et", right);
		// Even the right code is refused once the phone number is changed, because a code only
		// counts for the phone it was sent to.
		host.type("phone_et", "13900000000");
		host.tap("register_bt");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

		// A negative validity makes every code issued from here on already expired when it is
		// checked. This second request's code is codes.get(1).
		server.codeValidity = -1000;
		host = codeAsked("13912345678");
		host.type("code_et", "" + server.codes.get(1).getRandomNumber().intValue());
		host.tap("register_bt");
		assertEquals("验证码已过期，请重新获取", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts created the user on the server.
		assertTrue(server.users.stream().noneMatch(u -> u.getUserName().equals("13912345678")));
	}
}
