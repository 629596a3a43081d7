/*
 * Shows a modal AWT message box. Its text becomes one centred label per line, and its buttons are
 * Yes/No, OK/Cancel or OK alone, as chosen by dialogType. The constructor builds, centres and
 * shows the dialog. Because the dialog is modal, show() blocks until a button press or a window
 * close reaches removeDialog, so getResult can be read as soon as the constructor returns. The
 * dialog listens to its own buttons and window, and removeDialog detaches those listeners before
 * disposing it.
 */
package com.fenbefen.uninstall.netscape.implementation;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

public class InfoDialog extends Dialog implements ActionListener,WindowListener {

  // The possible results
  public static final int RESULT_OK 		= 0;
  public static final int RESULT_CANCEL 	= 1;
  public static final int RESULT_YES 		= 2;
  public static final int RESULT_NO			= 3;

  // The possible dialog types
  public static final int DIALOG_TYPE_YES_NO = 0;
  public static final int DIALOG_TYPE_OK_CANCEL = 1;
  public static final int DIALOG_TYPE_OK = 2;

  /**
   * Starts as RESULT_CANCEL, so a dialog closed without pressing a button reports cancel.
   */
  private int     	result				= RESULT_CANCEL;
  private int	  	dialogType			= DIALOG_TYPE_YES_NO;
  private Panel		panelMessage		= null;
  private Panel		panelButtons		= null;
  private Button	buttonYesOK			= null;
  private Button    buttonNoCancel      = null;

  private void removeDialog()
  	{
    buttonYesOK.removeActionListener(this);

    // buttonNoCancel is only created for the two-button types, so it stays null for DIALOG_TYPE_OK
    // and must not be touched.
    if (dialogType != DIALOG_TYPE_OK)
      buttonNoCancel.removeActionListener(this);

    this.removeWindowListener(this);
    this.dispose();
    }

  public InfoDialog(Frame topLevelFrame,String title,String content,int dialogType)
    {
    super(topLevelFrame,title,true);
    this.dialogType=dialogType;

    this.setLayout(new BorderLayout());

    panelMessage=new Panel();
    panelButtons=new Panel();

    this.add(panelMessage, BorderLayout.NORTH);
    this.add(panelButtons, BorderLayout.SOUTH);

    panelMessage.setLayout(new GridLayout(0,1));
    panelButtons.setLayout(new FlowLayout(FlowLayout.CENTER));

    // StringTokenizer skips empty tokens, so "A\n\nB" yields two labels with no blank line between
    // them.
    StringTokenizer stringTokenizer = new StringTokenizer(content, "\n", false);
    while (stringTokenizer.hasMoreTokens())
      {
      String labelText = stringTokenizer.nextToken();
      Label label = new Label(labelText, Label.CENTER);
      panelMessage.add(label);
      }

    // Any dialogType other than YES_NO gets the OK label, including values outside the three
    // constants.
    buttonYesOK = new Button((dialogType==DIALOG_TYPE_YES_NO)?"Yes":"OK");
    panelButtons.add(buttonYesOK);
    buttonYesOK.addActionListener(this);

    if (dialogType!=DIALOG_TYPE_OK)
      {
      buttonNoCancel = new Button((dialogType==DIALOG_TYPE_YES_NO)?"No":"Cancel");
      panelButtons.add(buttonNoCancel);
      buttonNoCancel.addActionListener(this);
      }

    this.addWindowListener(this);

    this.pack();
    Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dialogDimension = this.size();
    // Centres the packed dialog: on a 1024x768 screen a 300x100 dialog goes to (512-150, 384-50) =
    // (362, 334).
    this.move(screenDimension.width/2 - dialogDimension.width/2,screenDimension.height/2 - dialogDimension.height/2);
    // Because the dialog is modal (the true passed to super), this call blocks until removeDialog
    // disposes it.
    this.show();
    }

  public void windowDeactivated(WindowEvent e)
    {
    }

  /**
   * Closing the window from its frame counts as cancel for every dialog type, including Yes/No.
   */
  public void windowClosing(WindowEvent e)
    {
    this.result=RESULT_CANCEL;

    this.removeDialog();
    }

  public void actionPerformed(ActionEvent event)
    {
    // Matches by identity against the fields; for DIALOG_TYPE_OK buttonNoCancel is null, so the
    // second branch never matches.
    if(event.getSource()==buttonYesOK)
      {
      if (dialogType==DIALOG_TYPE_YES_NO)
	    this.result=RESULT_YES;
	  else
	    this.result=RESULT_OK;

      this.removeDialog();
      }
    else if(event.getSource()==buttonNoCancel)
      {
      if (dialogType==DIALOG_TYPE_YES_NO)
	    this.result=RESULT_NO;
	  else
	    this.result=RESULT_CANCEL;

      this.removeDialog();
      }
    }

  public void windowOpened(WindowEvent e)
    {
    }

  public void windowClosed(WindowEvent e)
    {
    }

  public void windowDeiconified(WindowEvent e)
    {
    }

  public void windowActivated(WindowEvent e)
    {
    }

  /**
   * Meaningful only after the constructor returns, since the choice is made while show() blocks.
   */
  public int getResult()
    {
    return this.result;
    }

  public void windowIconified(WindowEvent e)
    {
    }

  }
