/*
 * Reads and removes the Netscape software-update registry entries of four kinds of client for one
 * product: old, non-secure, secure and printer. The constructor obtains registry and file
 * privileges, opens the Registry and reads the current navigator key. It sets valid only if the
 * privileges and the registry were obtained. For each kind, an initialize method builds two node
 * paths from the current navigator, Tools.COMPANY and the product name, reads their values through
 * getPropertyValue and collects the child names under the installed-product node. Those path
 * fields must be set before the matching remove...Client calls, which delete each client's file
 * and node. The same holds for remove...ProductEntries, which deletes the product and uninstall
 * nodes.
 */
package com.fenbefen.uninstall.netscape.implementation;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import netscape.security.PrivilegeManager;
import netscape.softupdate.Registry;
import netscape.softupdate.RegistryException;
import netscape.softupdate.RegistryNode;

public class NetscapeRegistry {

  /* The version registry:
   * Key:       /Version Registry
   * SubKey:    Netscape/<current>/<Company>/<Product>/<client type>
   * Value:     Version
   * */

  /* The uninstall registry:
   * Key:       /Private Arenas
   * SubKey:    Netscape/<current>/SoftwareUpdate/Uninstall/<current>/<Company>_<Product>_<client type>
   * Value:     PackageName
   * */

  private static final String NODE_VERSION_REGISTRY_NETSCAPE = "Version Registry/Netscape";
  private static final String NODE_PRIVATE_ARENAS_NETSCAPE = "Private Arenas/Netscape";
  private static final String NODE_SOFTWAREUPDATE_UNINSTALL = "SoftwareUpdate/Uninstall";
  private static final String NODE_JAVA_DOWNLOAD_SEAGULL = "java/download/seagull";

  private static final String KEY_CURRENT_NAVIGATOR ="Current Navigator";
  private static final String KEY_PACKAGENAME ="PackageName";
  private static final String KEY_VERSION ="Version";
  private static final String KEY_PATH ="Path";

  /**
   * Set only at the end of the constructor, after both privileges and the Registry object were
   * obtained. The other methods use registry without checking it, so callers should check isValid
   * first.
   */
  private boolean valid = false;
  private Registry registry=null;

  private String javaProductName=null;
  /**
   * Read once in the constructor. It appears twice in each uninstall path: once under Private
   * Arenas/Netscape and again below SoftwareUpdate/Uninstall.
   */
  private String currentNavigator=null;

  // Information about the old Java Client
  // ====================================

  private String nodeUninstallOldJavaClient=null;
  /**
   * Each client kind keeps the same four pieces: the uninstall node and its PackageName value, the
   * installed-product node with its Version value, and the child names found under that product
   * node. All stay null until the matching initialize method runs.
   */
  private String packageNameUninstallOldJavaClient=null;


  // This entry is in the java/download/seagull part
  private String nodeInstalledOldJavaClientProduct=null;
  private String productVersionOldJavaClient=null;
  private Vector installedOldJavaClientNames=null;

  // Information about a non secure Java Client
  // ==========================================

  private String nodeUninstallNonSecureJavaClient=null;
  private String packageNameUninstallNonSecureJavaClient=null;


  // This entry is in the SEAGULL part
  private String nodeInstalledNonSecureJavaClientProduct=null;
  private String productVersionNonSecureJavaClient=null;
  private Vector installedNonSecureJavaClientNames=null;

  // Information about a secure Java Client
  // ======================================

  private String nodeUninstallSecureJavaClient=null;
  private String packageNameUninstallSecureJavaClient=null;


  // This entry is in the SEAGULL part
  private String nodeInstalledSecureJavaClientProduct=null;
  private String productVersionSecureJavaClient=null;
  private Vector installedSecureJavaClientNames=null;


  // Information about the Printer Client
  // ====================================

  private String nodeUninstallPrinterClient=null;
  private String packageNameUninstallPrinterClient=null;


  // This entry is in the SEAGULL part
  private String nodeInstalledPrinterClientProduct=null;
  private String productVersionPrinterClient=null;
  private Vector installedPrinterClientNames=null;

  /**
   * Builds both node paths for the non-secure client, reads their PackageName and Version values,
   * then lists the product node's subtree. A missing value only comes back as null. The method
   * returns false only on a RegistryException from getNode or subtree, and in that case the names
   * Vector keeps its earlier value.
   */
  public boolean initializeNonSecureJavaClientNames()
    {
    // Request access to the registry
    PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");

    // Get the uninstall instructions
    /* SEAGULL part
     * Key:       /Private Arenas
     * SubKey:    Netscape/<current>/SoftwareUpdate/Uninstall/<current>/<Company>_<Product>_Java Client
     * Value:     PackageName
     * */
    nodeUninstallNonSecureJavaClient=NODE_PRIVATE_ARENAS_NETSCAPE+"/"+
                                currentNavigator+"/"+
                                NODE_SOFTWAREUPDATE_UNINSTALL+"/"+
                                currentNavigator+"/"+
                                //SEAGULL_SW2_JDBC_STANDARD_Java Client
                                Tools.COMPANY+"_"+ javaProductName + "_Java Client";

    // With currentNavigator N and javaProductName P, the node read here is "Private
    // Arenas/Netscape/N/SoftwareUpdate/Uninstall/N/" + Tools.COMPANY + "_P_Java Client".
    packageNameUninstallNonSecureJavaClient=getPropertyValue(nodeUninstallNonSecureJavaClient , KEY_PACKAGENAME);


    // SEAGULL part
    /* Key:       /Version Registry
     * SubKey:    Netscape/<current>/<Company>/<Product>/Java Client
     * Value:     Version
     * */
    nodeInstalledNonSecureJavaClientProduct=NODE_VERSION_REGISTRY_NETSCAPE+"/"+
                                    currentNavigator+"/"+
                                    //SEAGULL
                                    Tools.COMPANY+"/"+
                                    //SW2_JDBC_STANDARD
                                    javaProductName+"/"+
                                    //Java Client
                                    "Java Client";

    productVersionNonSecureJavaClient=getPropertyValue(nodeInstalledNonSecureJavaClientProduct,KEY_VERSION);

    // Get the installed java client names sub-nodes
    // SEAGULL part
    Enumeration installedNonSecureJavaClientNodes=null;
    try
      {
      // The product path built above is handed to subtree together with the root node fetched
      // here.
      RegistryNode registryNode=registry.getNode(null,"/");
      installedNonSecureJavaClientNodes=registry.subtree(registryNode,nodeInstalledNonSecureJavaClientProduct);
      }
    catch(RegistryException registryException)
      {
      System.out.println("Unable to find installed Non Secure Java Clients in the Registry of Netscape.");
      System.out.println("Quitting.");

      return false;
      }

    // A fresh Vector replaces any earlier list on each successful call. It holds the element
    // objects the Enumeration yields, in the order it yields them.
    installedNonSecureJavaClientNames=new Vector();
    while(installedNonSecureJavaClientNodes.hasMoreElements())
      {
      installedNonSecureJavaClientNames.addElement(installedNonSecureJavaClientNodes.nextElement());
      }

    return true;
    }

  /**
   * Deletes one client named in getInstalledNonSecureJavaClientNames.
   * initializeNonSecureJavaClientNames must run first, or the product node path is still null.
   */
  public boolean removeNonSecureJavaClient (String installedJavaClientName)
    {
    return removeJavaClient ( installedJavaClientName,nodeInstalledNonSecureJavaClientProduct);
    }

  // Is this Netscape registry object valid?
  public boolean isValid()
    {
    return valid;
    }

  /**
   * Returns the value of key under node as a String. It returns null when the property's type code
   * is not one of the three handled, or when any exception occurs, such as a missing node or key;
   * each failure is logged to the console. The registry privilege is requested on each call before
   * the registry is touched.
   */
  private String getPropertyValue(String node,String key)
  	{
	String result;

	try
	  {
      PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");
      RegistryNode registrynode = registry.getNode(null,node);

      switch(registrynode.getPropertyType(key))
        {
        // Any other type code gives null, so callers see an unreadable value the same way as a
        // missing one.
        default:
          result=null;
        break;

        // String property types
        case 17:
          result=(String)registrynode.getProperty(key);
        break;

        case 20:
          result=(String)registrynode.getProperty(key);
        break;

        // Byte array property type
        case 19:
          byte array[] = (byte[])registrynode.getProperty(key);
          // The bytes are decoded with the platform default charset.
          result=new String(array);
        break;
        }
      }
    catch(Exception exception)
      {
      System.out.println("Exception while getting key '"+key+"' from node '"+node+"' in the Netscape Registry: "+exception);

      result=null;
      }

	  return result;
    }

  /**
   * Requests both privileges and opens the Registry, returning early with valid left false if any
   * of these steps fails. currentNavigator is read afterwards. A failed read leaves it null, and
   * valid still becomes true.
   */
  public NetscapeRegistry(String javaProductName)
  	{
    this.javaProductName=javaProductName;
    this.valid=false;

      try
  	  {
        PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");
  	  }
      catch(Exception exception)
  	  {
          System.out.println("Unable to enable 'AdministratorRegistryAccess'");
          System.out.println("Quitting.");

         return;
  	  }

      try
  	  {
        PrivilegeManager.enablePrivilege("UniversalFileAccess");
  	  }
      catch(Exception exception)
  	  {
          System.out.println("Unable to enable 'UniversalFileAccess'");
          System.out.println("Quitting.");

         return;
  	  }

      try
  	  {
        // Get the registry.
        registry=new Registry();
  	  }
      catch(RegistryException registryException)
  	  {
          System.out.println("Unable to get access to the Netscape Registry");
          System.out.println("Quitting.");

          return;
  	  }

    // Every node path built by the initialize methods embeds this value.
    currentNavigator=getPropertyValue(NODE_VERSION_REGISTRY_NETSCAPE,KEY_CURRENT_NAVIGATOR);

    valid=true;
  	}

  /**
   * Only meaningful after initializeOldJavaClientNames has set both node paths; the same holds for
   * the secure and printer variants below.
   */
  public boolean removeOldJavaClientProductEntries()
    {
    return removeJavaClientProductEntries(nodeInstalledOldJavaClientProduct,nodeUninstallOldJavaClient);
    }

  public boolean removeSecureJavaClientProductEntries()
  	{
  	return removeJavaClientProductEntries(nodeInstalledSecureJavaClientProduct,nodeUninstallSecureJavaClient);
  	}

  public boolean removePrinterClientProductEntries()
    {
    return removeJavaClientProductEntries(nodeInstalledPrinterClientProduct,nodeUninstallPrinterClient);
    }

  /**
   * Deletes the installed-product node and then the uninstall node. If the first delete fails, the
   * second is not tried and false is returned, so the uninstall instruction stays in place. If the
   * second delete fails, the product node is already gone when false is returned.
   */
  public boolean removeJavaClientProductEntries(String nodeInstalledProduct , String nodeUninstall )
  	{
    // Remove the installed java clients
    PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");

    try
      {
      registry.deleteNode(null,nodeInstalledProduct);
      }
    catch(RegistryException registryException)
      {
      System.out.println("Unable to delete registry key "+nodeInstalledProduct+", Aborting...");

      return false;
      }

    // Remove the uninstall instruction
    try
      {
      registry.deleteNode(null,nodeUninstall);
      }
    catch(RegistryException registryException)
      {
      System.out.println("Unable to delete registry key "+nodeUninstall+", Aborting...");

      return false;
      }

  	return true;
  	}

  public boolean removeNonSecureJavaClientProductEntries()
    {
    return removeJavaClientProductEntries(nodeInstalledNonSecureJavaClientProduct,nodeUninstallNonSecureJavaClient);

    }

  /**
   * These getters return the Vector field itself, so changes made by a caller show in this object.
   * Each is null until its initialize method has succeeded.
   */
  public Vector getInstalledOldJavaClientNames()
  	{
  	return installedOldJavaClientNames;
  	}


  public Vector getInstalledSecureJavaClientNames()
  	{
  	return installedSecureJavaClientNames;
  	}


  public Vector getInstalledPrinterClientNames()
  	{
  	return installedPrinterClientNames;
  	}

  /**
   * Same steps as the non-secure variant, but the paths use the java/download/seagull layout and
   * have no Tools.COMPANY part. With currentNavigator N and product P, the product node is
   * "Version Registry/Netscape/N/java/download/seagull/P", and the uninstall node ends in
   * "java_download_seagull_P".
   */
  public boolean initializeOldJavaClientNames()
  	{
	// Request access to the registry
	PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");

	// Get the uninstall instructions
	// java/download/seagull part
	/* Key:       /Private Arenas
      * SubKey:    Netscape/<current>/SoftwareUpdate/Uninstall/<current>/java_download_seagull_<Product>
      * Value:     PackageName
      * */
	nodeUninstallOldJavaClient=NODE_PRIVATE_ARENAS_NETSCAPE+"/"+
                                currentNavigator+"/"+
                                NODE_SOFTWAREUPDATE_UNINSTALL+"/"+
                                currentNavigator+"/"+
                                "java_download_seagull_" + javaProductName;

    packageNameUninstallOldJavaClient = getPropertyValue(nodeUninstallOldJavaClient, KEY_PACKAGENAME);

    // java/download/seagull part
	/* Key:       /Version Registry
      * SubKey:    Netscape/<current>/java/download/seagull/<Product>
      * Value:     Version
      * */
	nodeInstalledOldJavaClientProduct=NODE_VERSION_REGISTRY_NETSCAPE+"/"+
					currentNavigator+"/"+
					//java/download/seagull
					NODE_JAVA_DOWNLOAD_SEAGULL+"/"+
					//SW2_JDBC_STANDARD
					javaProductName;

    productVersionOldJavaClient = getPropertyValue(nodeInstalledOldJavaClientProduct,KEY_VERSION);

    // Get the old installed java client names sub-nodes
    // java/download/seagull part
    Enumeration installedOldJavaClientNodes=null;
    try
      {
      RegistryNode registryNode=registry.getNode(null,"/");
      installedOldJavaClientNodes=registry.subtree(registryNode,nodeInstalledOldJavaClientProduct);
      }
    catch(RegistryException registryException)
      {
      System.out.println("Unable to find installed Old Java Clients in the Registry of Netscape.");
      System.out.println("Quitting.");

      return false;
      }

    installedOldJavaClientNames=new Vector();
    while(installedOldJavaClientNodes.hasMoreElements())
      {
      installedOldJavaClientNames.addElement(installedOldJavaClientNodes.nextElement());
      }

    return true;
    }


  /**
   * Same steps as initializeNonSecureJavaClientNames, with "Secure Java Client" as the last path
   * part and as the uninstall suffix.
   */
  public boolean initializeSecureJavaClientNames()
  	{
    // Request access to the registry
    PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");

    // Get the uninstall instructions
    /* SEAGULL part
       * Key:       /Private Arenas
       * SubKey:    Netscape/<current>/SoftwareUpdate/Uninstall/<current>/<Company>_<Product>_Secure Java Client
       * Value:     PackageName
       * */
      nodeUninstallSecureJavaClient=NODE_PRIVATE_ARENAS_NETSCAPE+"/"+
                                  currentNavigator+"/"+
                                  NODE_SOFTWAREUPDATE_UNINSTALL+"/"+
                                  currentNavigator+"/"+
                                  //SEAGULL_SW2_JDBC_STANDARD_Secure Java Client
                                  Tools.COMPANY+"_"+ javaProductName + "_Secure Java Client";

      packageNameUninstallSecureJavaClient=getPropertyValue(nodeUninstallSecureJavaClient , KEY_PACKAGENAME);


      // SEAGULL part
      /* Key:       /Version Registry
       * SubKey:    Netscape/<current>/<Company>/<Product>/Secure Java Client
       * Value:     Version
       * */
      nodeInstalledSecureJavaClientProduct=NODE_VERSION_REGISTRY_NETSCAPE+"/"+
                                      currentNavigator+"/"+
                                      //SEAGULL
                                      Tools.COMPANY+"/"+
                                      //SW2_JDBC_STANDARD
                                      javaProductName+"/"+
                                      //Secure Java Client
                                      "Secure Java Client";

      productVersionSecureJavaClient=getPropertyValue(nodeInstalledSecureJavaClientProduct,KEY_VERSION);

      // Get the installed java client names sub-nodes
      // SEAGULL part
      Enumeration installedSecureJavaClientNodes=null;
      try
        {
        RegistryNode registryNode=registry.getNode(null,"/");
        installedSecureJavaClientNodes=registry.subtree(registryNode,nodeInstalledSecureJavaClientProduct);
        }
      catch(RegistryException registryException)
        {
        System.out.println("Unable to find installed Non Secure Java Clients in the Registry of Netscape.");
        System.out.println("Quitting.");

        return false;
        }

      installedSecureJavaClientNames=new Vector();
      while(installedSecureJavaClientNodes.hasMoreElements())
        {
        installedSecureJavaClientNames.addElement(installedSecureJavaClientNodes.nextElement());
        }

      return true;
  	}

  /**
   * Same steps again for the "Printer Client" kind; the names it collects are removed one at a
   * time through removePrinterClient.
   */
  public boolean initializePrinterClientNames()
  	{
    // Request access to the registry
    PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");

    // Get the uninstall instructions
     /* SEAGULL part
       * Key:       /Private Arenas
       * SubKey:    Netscape/<current>/SoftwareUpdate/Uninstall/<current>/<Company>_<Product>_Printer Client
       * Value:     PackageName
       * */
      nodeUninstallPrinterClient=NODE_PRIVATE_ARENAS_NETSCAPE+"/"+
                                  currentNavigator+"/"+
                                  NODE_SOFTWAREUPDATE_UNINSTALL+"/"+
                                  currentNavigator+"/"+
                                  //SEAGULL_SW2_JDBC_STANDARD_Printer Client
                                  Tools.COMPANY+"_"+ javaProductName + "_Printer Client";

      packageNameUninstallPrinterClient=getPropertyValue(nodeUninstallPrinterClient , KEY_PACKAGENAME);


      // SEAGULL part
      /* Key:       /Version Registry
       * SubKey:    Netscape/<current>/<Company>/<Product>/Printer Client
       * Value:     Version
       * */
      nodeInstalledPrinterClientProduct=NODE_VERSION_REGISTRY_NETSCAPE+"/"+
                                      currentNavigator+"/"+
                                      //SEAGULL
                                      Tools.COMPANY+"/"+
                                      //SW2_JDBC_STANDARD
                                      javaProductName+"/"+
                                      //Printer Client
                                      "Printer Client";

      productVersionPrinterClient=getPropertyValue(nodeInstalledPrinterClientProduct,KEY_VERSION);

      // Get the installed printer client names sub-nodes
      // SEAGULL part
      Enumeration installedPrinterClientNodes=null;
      try
        {
        RegistryNode registryNode=registry.getNode(null,"/");
        installedPrinterClientNodes=registry.subtree(registryNode,nodeInstalledPrinterClientProduct);
        }
      catch(RegistryException registryException)
        {
        System.out.println("Unable to find installed Non Secure Java Clients in the Registry of Netscape.");
        System.out.println("Quitting.");

        return false;
        }

      installedPrinterClientNames=new Vector();
      while(installedPrinterClientNodes.hasMoreElements())
        {
        installedPrinterClientNames.addElement(installedPrinterClientNodes.nextElement());
        }

      return true;
  	}

  public boolean removeOldJavaClient( String installedJavaClientName )
	{
    return  removeJavaClient ( installedJavaClientName,nodeInstalledOldJavaClientProduct );
	}

  public boolean removeSecureJavaClient( String installedJavaClientName )
	{
	return  removeJavaClient ( installedJavaClientName,nodeInstalledSecureJavaClientProduct );
	}

  public boolean removePrinterClient( String installedPrinterClientName )
	{
    return  removeJavaClient ( installedPrinterClientName,nodeInstalledPrinterClientProduct);
	}

  /**
   * Deletes one client. It reads Path and Version from the child node
   * nodeInstalledJavaClientProduct + "/" + installedJavaClientName, deletes the file at Path, then
   * deletes that child node. Because the file goes first, a failed file delete returns false with
   * the registry node still present. A missing Path aborts before anything is deleted.
   */
  private boolean removeJavaClient( String installedJavaClientName,String nodeInstalledJavaClientProduct )
    {
    String JavaClientPath;
    String JavaClientVersion;

    // Get the version and path of the java client to delete
    // Version and Path are keys which are stored in the registry
    String registryKey=nodeInstalledJavaClientProduct+"/"+installedJavaClientName;

    JavaClientPath=getPropertyValue(registryKey,KEY_PATH);
    // Version is read only to appear in the failure message.
    JavaClientVersion=getPropertyValue(registryKey,KEY_VERSION);

    // Remove the installed java client file
    PrivilegeManager.enablePrivilege("UniversalFileAccess");

    // Without a Path the jar can't be found, so the registry node stays as well.
    if ( JavaClientPath == null )
      {
      System.out.println("No path for registry key "+registryKey+", Aborting...");

      return false;
      }

    File jar = new File( JavaClientPath );
    // A file that no longer exists is not an error and the registry node is still removed. For
    // example, a Path to an already deleted jar skips straight to deleteNode and returns true if
    // that succeeds.
    if ( jar.exists() )
      {
      if ( jar.delete() == false )
        {
        System.out.println("File "+JavaClientPath+", version " + JavaClientVersion + ", could not be deleted. Aborting...");

        return false;
        }
      }

    // The registry privilege is requested again after the switch to file access, before
    // deleteNode.
    PrivilegeManager.enablePrivilege("AdministratorRegistryAccess");

    // Remove the installed java client from the registry
    try
      {
      registry.deleteNode(null,registryKey);
      }
    catch(RegistryException registryException)
      {
      System.out.println("Unable to delete registry key "+registryKey+", Aborting...");

      return false;
      }

    return true;
    }

  /**
   * Null until initializeNonSecureJavaClientNames succeeds.
   */
  public Vector getInstalledNonSecureJavaClientNames()
  	{
  	return installedNonSecureJavaClientNames;
  	}
}
