package com.fenbefen.uninstall.netscape.implementation;

import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Answers the InfoDialog that the code under test shows, as a user would. */
public class Dialogs {

  /**
   * Waits for the showing InfoDialog with this title, presses its button with this label, or
   * closes its window where the label is null, and returns the dialog's non-blank lines.
   */
  public static String answer(String title, String button) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      List<String> shown = new ArrayList<>();
      for (Window window : Window.getWindows()) {
        if (window instanceof InfoDialog && window.isShowing()) {
          InfoDialog dialog = (InfoDialog) window;
          if (dialog.getTitle().equals(title) && waitsInModalShow()) {
            return answer(dialog, button);
          }
          shown.add(dialog.getTitle());
        }
      }
      if (System.currentTimeMillis() > end) {
        fail("No dialog '" + title + "' shown; shown: " + shown);
      }
      Thread.sleep(50);
    }
  }

  /**
   * AWT loses a press that comes after a modal dialog shows but before its show() waits, and the
   * showing thread then waits for ever: a user's answer always comes later.
   */
  private static boolean waitsInModalShow() {
    return threadIn("java.awt.WaitDispatchSupport", "enter") != null;
  }

  /** A thread that runs this method now, or null. */
  public static Thread threadIn(String className, String methodName) {
    for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
      for (StackTraceElement frame : thread.getValue()) {
        if (frame.getClassName().equals(className) && frame.getMethodName().equals(methodName)) {
          return thread.getKey();
        }
      }
    }
    return null;
  }

  private static String answer(InfoDialog dialog, String button) throws Exception {
    StringBuilder text = new StringBuilder();
    List<Button> buttons = new ArrayList<>();
    collect(dialog, text, buttons);
    for (Button candidate : buttons) {
      if (candidate.getLabel().equals(button)) {
        EventQueue.invokeAndWait(() -> candidate.dispatchEvent(
            new ActionEvent(candidate, ActionEvent.ACTION_PERFORMED, button)));
        return text.toString();
      }
    }
    if (button != null) {
      fail("No button '" + button + "' in dialog '" + dialog.getTitle() + "'");
    }
    EventQueue.invokeAndWait(() -> dialog.dispatchEvent(
        new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
    return text.toString();
  }

  private static void collect(Container container, StringBuilder text, List<Button> buttons) {
    for (Component component : container.getComponents()) {
      if (component instanceof Label && !((Label) component).getText().isBlank()) {
        text.append(text.length() == 0 ? "" : "\n").append(((Label) component).getText());
      } else if (component instanceof Button) {
        buttons.add((Button) component);
      } else if (component instanceof Container) {
        collect((Container) component, text, buttons);
      }
    }
  }
}
