/*
 * Checks InfoDialog.getResult for each button and for a closed window. The dialog is built on its
 * own thread while the test thread answers it, then the test joins that thread before reading the
 * result.
 */
package com.fenbefen.uninstall.netscape.implementation;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import org.junit.Test;

public class InfoDialogTest {

  @Test
  public void resultFollowsTheButtonPressedOrTheClosedWindow() throws Exception {
    assertEquals(InfoDialog.RESULT_YES, answer(InfoDialog.DIALOG_TYPE_YES_NO, "Yes"));
    assertEquals(InfoDialog.RESULT_NO, answer(InfoDialog.DIALOG_TYPE_YES_NO, "No"));
    assertEquals(InfoDialog.RESULT_OK, answer(InfoDialog.DIALOG_TYPE_OK, "OK"));
    // A null label closes the window instead of pressing a button.
    assertEquals(InfoDialog.RESULT_CANCEL, answer(InfoDialog.DIALOG_TYPE_YES_NO, null));
  }

  private static int answer(int dialogType, String button) throws Exception {
    InfoDialog[] dialog = new InfoDialog[1];
    Thread thread = new Thread(() -> dialog[0] = new InfoDialog(new Frame(), "Question", "Line", dialogType));
    thread.start();
    Dialogs.answer("Question", button);
    thread.join(10000);
    return dialog[0].getResult();
  }
}
