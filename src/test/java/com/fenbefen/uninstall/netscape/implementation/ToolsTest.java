package com.fenbefen.uninstall.netscape.implementation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import org.junit.Test;

public class ToolsTest {

  @Test
  public void topLevelFrameIsTheOutermostFrameOrANewOne() {
    Frame outer = new Frame();
    // AWT doesn't add a Frame to a Frame; a browser's embedded frame sits in its window like this.
    Frame inner = new Frame() {
      public Container getParent() {
        return outer;
      }
    };
    Panel panel = new Panel();
    Label label = new Label();
    panel.add(label);
    inner.add(panel);

    assertSame(outer, Tools.getTopLevelFrame(label));
    assertNotNull(Tools.getTopLevelFrame(new Label()));
  }
}
