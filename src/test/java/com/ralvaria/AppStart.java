package com.ralvaria;

import com.ralvaria.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): the app on its Robolectric host, with the server replacement
 * running and the address setting pointed at it; prints the login screen. Signing in needs an
 * account added through the server's own call.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// Starts the server and sets the address through the login screen's dialog before
		// printing.
		LoginActivity login = AppHost.openLogin();
		// The printed address is fixed text and has to match the port TestServer runs on.
		System.out.println("---- " + login.getTitle() + " (server http://127.0.0.1:8080/house/) ----");
		System.out.print(AppHost.screen(login.getWindow().getDecorView()));
	}
}
