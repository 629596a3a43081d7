/*
 * Holds constants and one helper used by the uninstall classes. Tools.COMPANY feeds the registry
 * node paths built in NetscapeRegistry. The title and message pairs are dialog texts whose "\n"
 * separators InfoDialog turns into separate label lines. getTopLevelFrame supplies the owner Frame
 * that the InfoDialog constructor takes.
 */
package com.fenbefen.uninstall.netscape.implementation;

import java.awt.Component;
import java.awt.Frame;

public class Tools {
  public static final boolean  debug=false;

  public static final String COMPANY= "SEAGULL";

  public static final String TITLE_WRONG_PARAMETER			="Wrong Applet parameter";
  public static final String MESSAGE_NO_PRODUCTNAME			="Applet Parameter 'ProductName' not specified.\nUnable to continue.";
  public static final String MESSAGE_NO_FORWARDPAGE			="Applet Parameter 'ForwardPage' not specified.\nUnable to continue.";
  public static final String MESSAGE_WRONG_FORWARDPAGE		="Applet Parameter 'ForwardPage' is not a valid URL.\nUnable to continue.";

  public static final String TITLE_NO_REGISTRY      		="No registry access";
  public static final String MESSAGE_NO_REGISTRY    		="Unable to get information about installed Java Clients from the Registry of the browser.\nUnable to continue.";

  public static final String TITLE_NO_CLIENTS      			="No Java Client found";
  public static final String MESSAGE_NO_CLIENTS     		="No reference to an installed Java Client was found in the Registry of the browser.\nUnable to continue.";

  public static final String TITLE_UNINSTALL				="About to uninstall";
  public static final String MESSAGE_UNINSTALL_SINGLE		="About to uninstall the following Java Client:";
  public static final String MESSAGE_UNINSTALL_MULTIPLE		="About to uninstall the following Java Clients:";
  public static final String MESSAGE_PROCEED				="Do you wish to continue?";

  public static final String TITLE_USER_ABORT				="Aborted by user";
  public static final String MESSAGE_USER_ABORT				="The uninstall process has been interrupted.";

  public static final String TITLE_DELETE_UNSUCCESSFULL		="Uninstall unsuccessfull";
  public static final String MESSAGE_DELETE_UNSUCCESSFULL	="The uninstall process was unsuccessfull.\nSee the browser Java Console for more information.";

  public static final String TITLE_DELETE_SUCCESSFULL		="Uninstall successfull";
  public static final String MESSAGE_DELETE_SUCCESSFULL		="The uninstall process was completed successfully.\nPress OK to continue installation...";

  /**
   * Walks up the whole parent chain without stopping at the first match, so the outermost Frame
   * ancestor is returned. If there is none, including for a null component, a new Frame is created
   * and never shown here, so a dialog always gets a non-null owner.
   */
  public static Frame getTopLevelFrame(Component component)
   	{
   	Frame result=null;

	while (component!=null)
	  {
	  if (component instanceof Frame)
	    result=(Frame)component;

      component=component.getParent();
	  }

   	if (result==null)
  	  result=new Frame();

  	return result;
  	}
}
