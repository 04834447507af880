/*
 * Starts the desktop program by checking its install, merging updated settings files, choosing a
 * look and feel from the saved style, and running a periodic licence check before any window
 * appears. main builds the frame and calls init, which may stop the process at several checkpoints
 * through System.exit. init then shows a timed splash screen and either opens the first-start
 * language dialog or calls start directly. start exits if no system tray is available; otherwise
 * it builds the shared controller and starts the licence dialog with it. The static fields hold
 * the language, style, controller and jar argument for the rest of the program.
 */
package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Parameters3;
import Application.Model.CL_States;
import Application.Model.CL_States3;
import Application.Model.CL_Translations;

import Bean.CL_BeanParameter;

import Constants.CL_Constants;

import IP.CL_IPPirates;
import IP.CL_IPTraces;

import Licence.CL_LicenceDialog;
import Licence.CL_RegistryUser;

import Options.CL_StartLangDialog;

import Pirates.CL_PiratesDlg;

import Splashscreen.CL_AsyncImageLoader;
import Splashscreen.CL_SplashScreen;

import Util.CL_AWT;
import Util.CL_Base;
import Util.CL_Copy;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Frame;
import java.awt.SystemTray;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class CL_Application extends Frame implements CL_Constants {


    private static final long serialVersionUID = -5487677374798276760L;
        /**
         * Default language string.
         */
        public static String m_strLang = "FRA";

        /**
         * Filled from the STYLE parameter in init and compared against a fixed set of names to
         * pick the look and feel.
         */
        public static String m_strStyle = null;

        /**
         * Stays null through all of init and is assigned only in start, so every dialog shown from
         * init receives null as its parent.
         */
        public static CL_Controller m_controller = null;

        /**
         * Set only when main gets exactly one argument; it is not read anywhere in this class.
         */
        public static String DEFAULT_JAR = null;

        /**
         * Runs the startup checks in a fixed order: install marker, trace, settings merge, look
         * and feel, base-date check, TRYS gate, splash, then the first-start branch. Each failing
         * checkpoint ends the process instead of returning.
         */
        public void init() {
        	try {
        		// A missing marker file and any exception while checking it are handled the same
        		// way: the dialog shows the expected launch command, and then the process exits.
        		if (!new File(CL_Path.getDefault() + "XML/CLICCAPTURE.HERE").exists()) {
            		CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel("java -jar 'INSTALL_PATH/src/cliccapture.jar' 'INSTALL_PATH/src/'"),"ClicCapture", JOptionPane.ERROR_MESSAGE);
        			System.exit(0);
        		}
            } catch(Exception ex) {
            	CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel("java -jar 'INSTALL_PATH/src/cliccapture.jar' 'INSTALL_PATH/src/'"),"ClicCapture", JOptionPane.ERROR_MESSAGE);
        		System.exit(0);
            }
            // Runs before the settings merge, so it always uses the registry name and licence and
            // never reads the parameters files.
            CL_IPTraces.insertTrace(CL_RegistryUser.getName(), CL_RegistryUser.getLicence());


            // Removes any leftover work copy, so the merge below always starts from a fresh copy
            // of the new template.
            if (new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").exists()) {
                new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML").delete();
            }

            // Install a new parameters file, keeping the current values if one already exists
            if (new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").exists()) {
                if (new File(CL_Path.getDefault() + "XML/PARAMETERS.XML").exists()) {
                    // Merge path: the new template becomes the work copy PARAMETERS3, and the
                    // pending file is deleted so the merge is not repeated on the next start.
                    CL_Copy.copyFile(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"),new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"));
                    new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();

                    // Every current name and value is read from the old file before it is
                    // overwritten and then written into the work copy through CL_Parameters3.
                    ArrayList<CL_BeanParameter>al = CL_Parameters.selectAll();
                    for (int i = 0; i < al.size(); i++) {
                        CL_Parameters3.updateRecord(al.get(i).getName(), al.get(i).getValue());
                    }


                    // Copying the merged work copy back replaces the old file, so later
                    // CL_Parameters reads see the template's layout with the earlier values.
                    CL_Copy.copyFile(new File(CL_Path.getDefault() + "XML/PARAMETERS3.XML"),new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
                } else {
                    // With no existing file there is nothing to keep, so the template is installed
                    // as it is.
                    CL_Copy.copyFile(new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML"),new File(CL_Path.getDefault() + "XML/PARAMETERS.XML"));
                    new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
                }
            }


            if (new File(CL_Path.getDefault() + "XML/STATES3.XML").exists()) {
                new File(CL_Path.getDefault() + "XML/STATES3.XML").delete();
            }

            // Install a new states file, keeping the current values if one already exists
            if (new File(CL_Path.getDefault() + "XMLNEW/STATES.XML").exists()) {
                if (new File(CL_Path.getDefault() + "XML/STATES.XML").exists()) {
                    CL_Copy.copyFile(new File(CL_Path.getDefault() + "XMLNEW/STATES.XML"),new File(CL_Path.getDefault() + "XML/STATES3.XML"));
                    new File(CL_Path.getDefault() + "XMLNEW/STATES.XML").delete();

                    ArrayList<CL_BeanParameter>al = CL_States.selectAll();
                    for (int i = 0; i < al.size(); i++) {
                        // Stored states are text, and Boolean.parseBoolean turns anything other
                        // than "true" (any case) into false.
                        CL_States3.updateRecord(al.get(i).getName(), Boolean.parseBoolean(al.get(i).getValue()));
                    }


                    CL_Copy.copyFile(new File(CL_Path.getDefault() + "XML/STATES3.XML"),new File(CL_Path.getDefault() + "XML/STATES.XML"));
                } else {
                    CL_Copy.copyFile(new File(CL_Path.getDefault() + "XMLNEW/STATES.XML"),new File(CL_Path.getDefault() + "XML/STATES.XML"));
                    new File(CL_Path.getDefault() + "XMLNEW/STATES.XML").delete();
                }
            }

            // The files are deleted before the folder because File.delete removes only an empty
            // directory. CONFIGURATIONS.XML is removed whenever the folder still exists.
            if (new File(CL_Path.getDefault() + "XMLNEW").exists()) {
                new File(CL_Path.getDefault() + "XMLNEW/PARAMETERS.XML").delete();
                new File(CL_Path.getDefault() + "XMLNEW/STATES.XML").delete();
                new File(CL_Path.getDefault() + "XMLNEW").delete();
                new File(CL_Path.getDefault() + "XML/CONFIGURATIONS.XML").delete();
            }

            // Read after the merge, so values brought in from a new template take effect on this
            // start.
            m_strLang = CL_Parameters.get("LANG");
            m_strStyle = CL_Parameters.get("STYLE");

            // A style that matches none of the branches leaves the default look and feel in place.
            // A failed switch is printed, and startup goes on with the current one.
            if (m_strStyle.equals("Windows")) {
                // Windows L&F
                try {
                    UIManager.setLookAndFeel(
                            "com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                }
            } else if(m_strStyle.equals("Motif")) {
                // Motif L&F
                try {
                    UIManager.setLookAndFeel(
                            "com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                }
            } else if(m_strStyle.equals("GTK")) {
                // GTK L&F
                try {
                    UIManager.setLookAndFeel(
                            "com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                }
            } else if(m_strStyle.equals("MacOS")) {
                // MacOS L&F
                try {
                    UIManager.setLookAndFeel(
                            "com.sun.java.swing.plaf.macos.MacOsLookAndFeel");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                }
            } else if(m_strStyle.equals("Kunststoff")) {
                // Kunststoff L&F
                try {
                    UIManager.setLookAndFeel(
                            "com.sun.java.swing.plaf.kunststoff.KunststoffLookAndFeel");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
            }
            } else if(m_strStyle.equals("Metal")) {
                // Metal L&F
                try {
                    UIManager.setLookAndFeel(
                            "javax.swing.plaf.metal.MetalLookAndFeel");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                }
            }


            // Check the user against the pirate list once the base date is more than a week old
            if (!CL_Parameters.get("BASE").equals("20090101")) {
                // BASE is parsed with the yyyyMMdd pattern, and seven days are added to it. For
                // example, if getMaxDate lies ten days after BASE, then BASE plus seven is earlier
                // and the test runs. At five days after BASE the test is skipped.
                try {
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(DATEFORMATyyyyMMdd.parse(CL_Parameters.get("BASE")));
                    cal1.add(Calendar.DAY_OF_YEAR, 7);
                    if (cal1.getTime().before(CL_Base.getMaxDate())) {

                        System.out.println("passe"+CL_RegistryUser.getName());

                        // Result 0 resets BASE to the marker value so the test stops running, 1
                        // shows a message and exits, and 2 sets TRYS and also resets BASE. Any
                        // other value leaves BASE unchanged, so the test is repeated on the next
                        // start.
                        int i = CL_IPPirates.forceTest(CL_RegistryUser.getName());
                        if (i == 0) {
                            CL_Parameters.set("BASE", "20090101");
                        } else if (i == 1) {
                            CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByIndex(15000,m_strLang)),"ClicCapture", JOptionPane.INFORMATION_MESSAGE);
                            System.exit(0);
                        } else if (i == 2) {
                            CL_Parameters.set("TRYS", "true");
                            CL_Parameters.set("BASE", "20090101");
                        }
                    }
                } catch (ParseException ex) {
            		// A BASE value that cannot be parsed is handled like result 2 for TRYS but
            		// leaves BASE unchanged.
            		CL_Parameters.set("TRYS", "true");

                }
            }

            // While TRYS reads true, every start stops here: the dialog stays up for thirty
            // seconds, and then the process exits before any splash or controller.
            if (Boolean.parseBoolean(CL_Parameters.get("TRYS"))) {
                CL_PiratesDlg dlg = new CL_PiratesDlg();
                dlg.setVisible(true);
                try {Thread.sleep(30000);} catch (InterruptedException e) {}
                dlg.setVisible(false);
                System.exit(0);
            }

            // The image is loaded on a separate thread, while this thread waits a fixed three
            // seconds and then hides the splash whether or not loading has finished.
            final CL_SplashScreen sc;
            sc = new CL_SplashScreen();
            sc.setUndecorated(true);
            sc.positionAtCenter(1, 1);
            sc.setVisible(true);
            CL_AsyncImageLoader il = new CL_AsyncImageLoader(sc, CL_Path.getDefault() + "Images/splashimage.gif");
            il.start();
            try {Thread.sleep(3000);} catch (InterruptedException e) {e.printStackTrace();}
            sc.setVisible(false);

            // On the first-start path this method does not call start, so the application
            // continues only through whatever the language dialog does with this frame.
            if (Boolean.parseBoolean(CL_Parameters.get("FIRSTSTART"))) {
                CL_StartLangDialog dlg = new CL_StartLangDialog(this);
                dlg.setVisible(true);
            } else {
                CL_Application.this.start();
            }

        }

        /**
         * Reads LANG again instead of relying on the value read in init, so a language stored
         * after that read is used for the messages here.
         */
        public void start() {
            m_strLang = CL_Parameters.get("LANG");

            /*
             * Determine if the system tray is supported
             */
            if (!SystemTray.isSupported()) {
                // The message adds the running Java version to the translated text, and the
                // process exits before any controller exists.
                CL_OptionPane.showMessageDialog(
                        m_controller,
                        CL_AWT.createLabel(CL_Translations.translateByIndex(6000,m_strLang) + " (" + System.getProperty("java.version") + ")"),
                        "ClicCapture",
                        JOptionPane.INFORMATION_MESSAGE);
                System.exit(0);
            }
            // This is the only place the shared controller is created, so m_controller is non-null
            // only after this line.
            m_controller = new CL_Controller();


            final CL_LicenceDialog ls = new CL_LicenceDialog(m_controller);

            // Licence handling goes on inside the dialog's start call with the new controller, and
            // start returns once that call returns.
            ls.start();
        }

        public static void main(String[] args) {
            // Zero arguments and two or more arguments both leave DEFAULT_JAR null.
            if (args.length == 1) {
                DEFAULT_JAR = args[0];
            }

            CL_Application theApp = new CL_Application();
            theApp.init();
        }
}
