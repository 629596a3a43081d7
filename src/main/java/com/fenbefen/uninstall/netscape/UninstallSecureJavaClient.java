/*
 * Removes every secure Java client entry that a NetscapeRegistry reports for one product, after
 * the user confirms, and then forwards the browser to a chosen page. init reads the owner frame
 * and the ProductName and ForwardPage parameters into fields and then starts run on a separate
 * thread. run checks those values, resolves the forward URL, asks the registry for the secure
 * client names, lists them in a yes/no dialog and removes each one before removing the product
 * entries. Missing input, a failed step or a refusal ends in an OK dialog and a return, and only
 * complete success leads to the redirect.
 */
package com.fenbefen.uninstall.netscape;

import com.fenbefen.uninstall.netscape.implementation.InfoDialog;
import com.fenbefen.uninstall.netscape.implementation.NetscapeRegistry;
import com.fenbefen.uninstall.netscape.implementation.Tools;

import java.applet.Applet;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * This Applet is used to uninstall all SecureJavaClients of a
 * specified Product installed already for a Netscape browser.
 */
 
public class UninstallSecureJavaClient extends Applet implements Runnable{



	/**
	 * Set from the ProductName parameter and given to the NetscapeRegistry constructor; null when
	 * the page omits it, and run then stops at the first check.
	 */
	private String javaProductName = null;
	private String forwardPage = null;
	/**
	 * Assigned in run once forwardPage has resolved, and used only as the redirect target.
	 */
	private URL forwardURL = null;
	private Frame topLevelFrame = null;
	private NetscapeRegistry netscapeRegistry = null;
	
	
	/**
	 * Run method of this Applet.
	 */
	public void run() {
	
		if (javaProductName == null) {
			new InfoDialog(topLevelFrame, "Wrong Applet parameter", "Applet Parameter 'ProductName' not specified.\nUnable to continue.", InfoDialog.DIALOG_TYPE_OK);
			return;
		}

		if (forwardPage == null) {
			new InfoDialog(topLevelFrame, "Wrong Applet parameter", "Applet Parameter 'ForwardPage' not specified.\nUnable to continue.", InfoDialog.DIALOG_TYPE_OK);
			return;
		}
		
		try
		{
			forwardURL = new URL(getCodeBase(), forwardPage);
		}
		catch (MalformedURLException e) 
		{
			new InfoDialog(topLevelFrame, "Wrong Applet parameter", "Applet Parameter 'ForwardPage' is not a valid URL.\nUnable to continue.", InfoDialog.DIALOG_TYPE_OK);
			return;
		}
		
		
		netscapeRegistry = new NetscapeRegistry(javaProductName);
		
		if (!netscapeRegistry.isValid()) {
			// The [1] and [2] suffixes are all that separates this message from the next one,
			// which identifies the failing registry step.
			new InfoDialog(topLevelFrame, "No registry access", "Unable to get information about installed Java Clients from the Registry of the browser.\nUnable to continue."+" [1]", InfoDialog.DIALOG_TYPE_OK);
			return;
		}
		
		
		if (!netscapeRegistry.initializeSecureJavaClientNames()) {
			new InfoDialog(topLevelFrame, "No registry access", "Unable to get information about installed Java Clients from the Registry of the browser.\nUnable to continue."+" [2]", InfoDialog.DIALOG_TYPE_OK);
			return;
		}
		
		
		Vector installedSecureJavaClientNames = netscapeRegistry.getInstalledSecureJavaClientNames();
		

		int installedSecureJavaClientNamesSize = installedSecureJavaClientNames.size();
		
		if (installedSecureJavaClientNamesSize == 0) {
			new InfoDialog(topLevelFrame, "No Java Client found", "No reference to an installed Java Client was found in the Registry of the browser.\nUnable to continue.", InfoDialog.DIALOG_TYPE_OK);
			return;
		}
		
		
		StringBuffer messageText = new StringBuffer();
		
		// Chooses a singular or plural heading; at least one name is guaranteed because zero
		// returned earlier.
		if (installedSecureJavaClientNamesSize == 1) {		
			messageText.append("About to uninstall the following Java Client:");
		} else {
			messageText.append("About to uninstall the following Java Clients:");
		}
		
		messageText.append("\n \n");
		
		for (int cnt=0; cnt<installedSecureJavaClientNamesSize; cnt++) {
			messageText.append(installedSecureJavaClientNames.elementAt(cnt));
			messageText.append('\n');
		}
		
		messageText.append(" \n");
		messageText.append("Do you wish to continue?");
		
		InfoDialog proceed = new InfoDialog(topLevelFrame, "About to uninstall", messageText.toString(), InfoDialog.DIALOG_TYPE_YES_NO);

		// Any result other than RESULT_YES aborts here, before any entry is removed.
		if (proceed.getResult() != InfoDialog.RESULT_YES) {
			new InfoDialog(topLevelFrame, "Aborted by user", "The uninstall process has been interrupted.", InfoDialog.DIALOG_TYPE_OK);
			return;
		}

		boolean uninstallSuccessfull = true;
		String installedSecureJavaClientName = null;

		
		// A failed removal only clears the flag, so every remaining name is still attempted and
		// the product entries are still removed afterwards.
		for (int cnt=0; cnt<installedSecureJavaClientNamesSize; cnt++) {
			
			installedSecureJavaClientName = (String)installedSecureJavaClientNames.elementAt(cnt);

			if (!netscapeRegistry.removeSecureJavaClient(installedSecureJavaClientName)) {
				uninstallSuccessfull = false;
			}
		}
	

		if (!netscapeRegistry.removeSecureJavaClientProductEntries()) {
			uninstallSuccessfull = false;
		}


		// Any one failure skips the redirect, and the browser stays on the current page.
		if (!uninstallSuccessfull) {
			new InfoDialog(topLevelFrame, "Uninstall unsuccessfull", "The uninstall process was unsuccessfull.\nSee the browser Java Console for more information.", InfoDialog.DIALOG_TYPE_OK);
			return;
		}


		new InfoDialog(topLevelFrame, "Uninstall successfull", "The uninstall process was completed successfully.\nPress OK to continue installation...", InfoDialog.DIALOG_TYPE_OK);


		// Forward to the wished target page
		getAppletContext().showDocument(forwardURL);
	}



	/**
	 * Initialize method of this Applet.
	 */
	public void init() {

		topLevelFrame = Tools.getTopLevelFrame(this);
		
		javaProductName = getParameter("ProductName");
		forwardPage = getParameter("ForwardPage");
		
		// run executes on this new thread, so init returns without waiting for the user to answer
		// any dialog.
		Thread thread = new Thread(this);
		thread.start();
	}

}
