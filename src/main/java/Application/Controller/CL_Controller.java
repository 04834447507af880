package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_States;
import Application.Model.CL_Translations;
import Application.View.CL_Canvas;
import Application.View.CL_MouseAdapter;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Options.CL_IntervalDialog;

import Sound.CL_Sound;

import Time.CL_Timer;

import Upgrade.CL_HigherThread;

import Util.CL_Delete;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_PopupDialog;

import Video.CL_VideoCreationDialog;

import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Contrôleur de l'application : l'icône de la zone de notification et son menu, les captures,
 * les séries et les vidéos. Sa fenêtre, plein écran et sans bord, porte la zone de sélection.
 */
public class CL_Controller extends JFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID	=-1938502722624071823L;

	/**
	 * Formats d'image du menu, dans l'ordre où CL_PopupDialog les compte
	 */
	private static final String[] FORMATS		={"BMP","JPG","GIF","PNG"};

	private TrayIcon m_trayIcon=null;
	private JPopupMenu m_popup=null;
	private CL_Canvas m_canvas=null;
	private CL_IntervalDialog m_dlgInterval=null;
	private CL_VideoCreationDialog m_dlgVideo=null;
	private CL_Sound m_sound=null;

	/**
	 * Etats du menu, gardés dans STATES.XML
	 */
	private JRadioButtonMenuItem m_mnuSelection=null, m_mnuCadre=null, m_mnuFullScreen=null, m_mnuActiveWindow=null;
	private JRadioButtonMenuItem m_mnuWhite=null, m_mnuBlack=null, m_mnuMagenta=null;
	/**
	 * One item for each entry of FORMATS, in the same order. save() takes the extension from
	 * whichever item is selected, and keeps "jpg" when none is.
	 */
	private JRadioButtonMenuItem[] m_mnuFormats=new JRadioButtonMenuItem[FORMATS.length];
	private JMenuItem m_mnuDirectory=null, m_mnuInterval=null, m_mnuVideo=null, m_mnuDelete=null, m_mnuUpgrade=null, m_mnuAbout=null, m_mnuExit=null;

	/**
	 * Coins du cadre dessiné sur la zone de sélection
	 */
	private Point m_p1=null, m_p2=null;

	/**
	 * Série : nombre de captures (0 ou 1 pour une seule) et intervalle en secondes
	 */
	private int m_iRepetitions=0;
	private float m_fInterval=1;

	/**
	 * Vidéo : une image toutes les m_fRate secondes, de la zone choisie dans CL_VideoCreationDialog
	 */
	private float m_fRate=1;
	private boolean m_bVideoSelection=false, m_bVideoCadre=false, m_bSound=false;
	private float m_fTimeVideo=0;

	/**
	 * These are volatile because the capture threads read m_bStop and the other flags while the
	 * menu and canvas threads change them.
	 */
	private volatile boolean m_bWorking=false, m_bStop=false, m_bCreateVideo=false, m_bCreateSuiteVideo=false;
	private Thread m_thread=null;
	private Robot m_robot=null;

	public CL_Controller()
	{
		setTitle(SOFTWARE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		// Sans bord, en haut à gauche : les points de la souris sont ceux de l'écran.
		setUndecorated(true);
		setAlwaysOnTop(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Icône, menu, zone de sélection et boîtes de dialogue
	 */
	public void init()
	{
		// Dossier des captures, celui du sélecteur de fichiers par défaut
		if (CL_Parameters.get("DIRECTORY").equals(""))
			CL_Parameters.set("DIRECTORY",new JFileChooser().getCurrentDirectory().getPath());

		m_canvas=new CL_Canvas(this);
		getContentPane().add(m_canvas);
		// The window covers the whole screen from the top-left corner, so canvas points are screen
		// points for area() and createScreenCapture.
		setBounds(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));

		m_dlgInterval=new CL_IntervalDialog(this);
		m_dlgVideo=new CL_VideoCreationDialog(this);

		m_popup=new JPopupMenu();
		ButtonGroup bgMode=new ButtonGroup();
		m_mnuSelection=addState(text(11),"SELECTION",bgMode);
		m_mnuCadre=addState(text(7000),"CADRE",bgMode);
		m_mnuFullScreen=addState(text(13),"FULLSCREEN",bgMode);
		m_mnuActiveWindow=addState(text(12),"ACTIVEWINDOW",bgMode);
		m_popup.addSeparator();
		ButtonGroup bgColor=new ButtonGroup();
		m_mnuWhite=addState(text(7002),"DRAWWHITE",bgColor);
		m_mnuBlack=addState(text(7003),"DRAWBLACK",bgColor);
		m_mnuMagenta=addState(text(7004),"DRAWMAGENTA",bgColor);
		m_popup.addSeparator();
		ButtonGroup bgFormat=new ButtonGroup();
		// Each format name is both the menu label and the state name in STATES.XML.
		for (int i=0; i<FORMATS.length; i++) m_mnuFormats[i]=addState(FORMATS[i],FORMATS[i],bgFormat);
		m_popup.addSeparator();
		m_mnuDirectory=addItem(text(7001) + "...");
		m_mnuInterval=addItem(text(47) + "...");
		m_mnuVideo=addItem(text(49) + "...");
		m_mnuDelete=addItem(text(464) + "...");
		m_popup.addSeparator();
		m_mnuUpgrade=addItem(text(7005));
		m_mnuAbout=addItem(text(2002));
		m_popup.addSeparator();
		m_mnuExit=addItem(text(7006));

		m_trayIcon=new TrayIcon(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"),SOFTWARE);
		m_trayIcon.setImageAutoSize(true);
		CL_MouseAdapter ma=new CL_MouseAdapter(this,m_popup);
		m_trayIcon.addMouseListener(ma);
		// If the system tray refuses the icon, the error is shown and init still returns normally.
		try {SystemTray.getSystemTray().add(m_trayIcon);}
		catch (Exception e) {CL_OptionPane.showMessageDialog(this,e.getMessage(),"ClicCapture",JOptionPane.ERROR_MESSAGE);}
	}

	private String text(int _iIndex)
	{
		return CL_Translations.translateByIndex(_iIndex,CL_Application.m_strLang);
	}

	/**
	 * Choix du menu dont l'état est gardé sous ce nom dans STATES.XML
	 */
	private JRadioButtonMenuItem addState(String _sText, final String _sState, ButtonGroup _bg)
	{
		// ButtonGroup.add clears an item saved as selected when the group already holds one. The
		// listener is added after it, so that clearing is not written back.
		final JRadioButtonMenuItem item=new JRadioButtonMenuItem(_sText,CL_States.selectByName(_sState));
		item.setFont(FONT_ARIAL_PLAIN_12);
		_bg.add(item);
		// Appelé pour le choix fait et pour celui qu'il remplace
		item.addItemListener(e -> CL_States.updateRecord(_sState,item.isSelected()));
		m_popup.add(item);
		return item;
	}

	private JMenuItem addItem(String _sText)
	{
		JMenuItem item=new JMenuItem(_sText);
		item.setFont(FONT_ARIAL_PLAIN_12);
		item.addActionListener(this);
		m_popup.add(item);
		return item;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The popup is hidden first so it does not stay above the dialog that follows.
		m_popup.setVisible(false);
		if (e.getSource() == m_mnuDirectory)
			{File f=CL_OptionOpenPane.showOpenDialogDirectory(this,new JFileChooser(),text(7001),text(34),new File(CL_Parameters.get("DIRECTORY")));
			 if (f != null) CL_Parameters.set("DIRECTORY",f.getPath());
			}
		else if (e.getSource() == m_mnuInterval) m_dlgInterval.setVisible(true);
		else if (e.getSource() == m_mnuVideo) m_dlgVideo.setVisible(true);
		else if (e.getSource() == m_mnuDelete)
			{String sDir=CL_Parameters.get("DIRECTORY") + "/";
			 // The counts are given in FORMATS order. list() lower-cases the file names, so
			 // "A.PNG" counts as png. A missing folder gives zeros.
			 new CL_PopupDialog(this,CL_Delete.list(sDir,".bmp").length,CL_Delete.list(sDir,".jpg").length,CL_Delete.list(sDir,".gif").length,CL_Delete.list(sDir,".png").length).setVisible(true);
			}
		else if (e.getSource() == m_mnuUpgrade) new CL_HigherThread();
		else if (e.getSource() == m_mnuAbout)
			{CL_AboutDialog dlg=new CL_AboutDialog();
			 dlg.setLocationRelativeTo(null);
			 dlg.setVisible(true);
			}
		else if (e.getSource() == m_mnuExit) System.exit(0);
	}

	public boolean getSelectionState()
	{
		// During a video, the zone chosen in the video dialog replaces the menu's choice for the
		// canvas.
		return m_bCreateVideo ? m_bVideoSelection : m_mnuSelection.isSelected();
	}

	public boolean getCadreState()
	{
		return m_bCreateVideo ? m_bVideoCadre : m_mnuCadre.isSelected();
	}

	public boolean getFullScreenState()
	{
		return m_mnuFullScreen.isSelected();
	}

	public boolean getActiveWindowState()
	{
		return m_mnuActiveWindow.isSelected();
	}

	public boolean getDrawWhiteState()
	{
		return m_mnuWhite.isSelected();
	}

	public boolean getDrawBlackState()
	{
		return m_mnuBlack.isSelected();
	}

	public boolean getDrawMagentaState()
	{
		return m_mnuMagenta.isSelected();
	}

	/**
	 * Vrai pendant une série ou une vidéo
	 */
	public boolean getWorking()
	{
		return m_bWorking;
	}

	public boolean getCreateVideo()
	{
		return m_bCreateVideo;
	}

	/**
	 * Vrai pendant la fabrication du fichier vidéo
	 */
	public boolean getCreateSuiteVideo()
	{
		return m_bCreateSuiteVideo;
	}

	/**
	 * Durée en secondes de la dernière vidéo
	 */
	public float getTimeVideo()
	{
		return m_fTimeVideo;
	}

	public void setMessage(String _sText)
	{
		// trim drops the space left over when _sText is empty.
		m_trayIcon.setToolTip((SOFTWARE + " " + _sText).trim());
	}

	public void setP1(Point _p)
	{
		m_p1=_p;
	}

	public void setP2(Point _p)
	{
		m_p2=_p;
	}

	public void setRepetitions(int _iRepetitions)
	{
		m_iRepetitions=_iRepetitions;
	}

	public void setInterval(float _fInterval)
	{
		m_fInterval=_fInterval;
	}

	/**
	 * Prépare la capture suivante
	 */
	public void reset()
	{
		// Without this, a stop from the previous series or video would end the next loop at once.
		m_bStop=false;
		m_p1=null;
		m_p2=null;
	}

	public void saveFullImage()
	{
		startCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()),false);
	}

	/**
	 * La fenêtre active, par le presse-papiers où le système la met sur Alt+Impr écran
	 */
	public void saveActiveWindow()
	{
		startCapture(null,false);
	}

	/**
	 * L'écran figé est montré ; le cadre tiré à la souris est enregistré par saveSelectionSuite
	 */
	public void saveSelection()
	{
		showCanvas();
	}

	/**
	 * L'écran figé est montré ; le cadre de taille FORMATCADRE cliqué est enregistré par
	 * saveCadreSuite
	 */
	public void saveCadre()
	{
		showCanvas();
	}

	public void saveSelectionSuite()
	{
		saveArea();
	}

	public void saveCadreSuite()
	{
		saveArea();
	}

	private void saveArea()
	{
		// The window is hidden before the capture; startCapture then waits 300 ms so it has left
		// the screen.
		setVisible(false);
		Rectangle r=area();
		if (r != null) startCapture(r,true);
	}

	private void showCanvas()
	{
		// The screen is taken while the window is still hidden.
		m_canvas.captureImage();
		setBounds(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		setVisible(true);
		toFront();
		m_canvas.repaint();
	}

	/**
	 * La zone à l'intérieur du cadre dessiné, celle qu'annonce le texte de la zone de sélection ;
	 * null quand il n'en reste rien
	 */
	private Rectangle area()
	{
		if ((m_p1 == null) || (m_p2 == null)) return null;
		// The order of the points does not matter. For example, (110,70) and (10,20) give x=11,
		// y=21, w=98, h=48: the inside of the 1-pixel border.
		Rectangle r=new Rectangle(Math.min(m_p1.x,m_p2.x) + 1,Math.min(m_p1.y,m_p2.y) + 1,Math.abs(m_p2.x - m_p1.x) - 2,Math.abs(m_p2.y - m_p1.y) - 2);
		// A drag of 2 pixels or less on either axis gives no zone.
		return ((r.width > 0) && (r.height > 0)) ? r : null;
	}

	/**
	 * Une capture de la zone (null : la fenêtre active), ou une série quand plus d'une répétition
	 * est demandée, comptée sur le chronomètre de CL_IntervalDialog
	 */
	private void startCapture(final Rectangle _r, final boolean _bWait)
	{
		// 0 and 1 both mean a single capture.
		final int n=Math.max(1,m_iRepetitions);
		final CL_Timer timer=m_dlgInterval.getTimer();
		m_bWorking=true;
		if (n > 1)
			{timer.reset();
			 // Montré sans prendre la place de la fenêtre active
			 timer.setAutoRequestFocus(false);
			 timer.setVisible(true);
			}
		m_thread=new Thread()
			{public void run()
				{// La zone de sélection doit avoir disparu de l'écran
				 if (_bWait) pause(System.currentTimeMillis() + 300);
				 // The timer starts after the wait, so its count begins with the first capture.
				 if (n > 1) timer.start();
				 long lNext=System.currentTimeMillis();
				 // A stop ends the series early; images already saved stay.
				 for (int i=0; (i < n) && !m_bStop; i++)
				 	{if (i > 0) pause(lNext);
				 	 // Times are counted from the start, not from the end of each capture, so
				 	 // there is no drift. With an interval of 1.5 s, captures fall at 0, 1500 and
				 	 // 3000 ms. A capture slower than the interval makes the next pause return at
				 	 // once.
				 	 lNext+=(long)(m_fInterval*1000);
				 	 Image img=grab(_r);
				 	 if (img != null) save(img,CL_Parameters.get("DIRECTORY"),null);
				 	 if (n > 1) {timer.inc(); timer.refresh();}
				 	}
				 if (n > 1) timer.stop();
				 // This runs whether the series finished or was stopped.
				 m_bWorking=false;
				}
			};
		m_thread.start();
	}

	/**
	 * Démarre la vidéo : une image JPG dans Temp/ toutes les _fRate secondes, de l'écran, de la
	 * fenêtre active, ou de la zone choisie d'abord sur l'écran figé ; le son avec CL_Sound
	 */
	public void startVideo(float _fRate, boolean _bFullScreen, boolean _bActiveWindow, boolean _bSelection, boolean _bCadre, boolean _bSound)
	{
		// Clears the stop flag and the points left by the previous capture.
		reset();
		m_fRate=_fRate;
		m_bVideoSelection=_bSelection;
		m_bVideoCadre=_bCadre;
		m_bSound=_bSound;
		// Set before showCanvas, so getSelectionState and getCadreState already read the video
		// choice.
		m_bCreateVideo=true;
		m_dlgVideo.displayTime();
		if (_bSelection || _bCadre) showCanvas();
		else startFrames(_bFullScreen ? new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()) : null,false);
	}

	public void saveSelectionSuite2()
	{
		saveArea2();
	}

	public void saveCadreSuite2()
	{
		saveArea2();
	}

	private void saveArea2()
	{
		setVisible(false);
		Rectangle r=area();
		// With no zone drawn, the frozen screen is shown again and no frame thread starts.
		if (r != null) startFrames(r,true);
		else showCanvas();
	}

	private void startFrames(final Rectangle _r, final boolean _bWait)
	{
		m_bWorking=true;
		// One CL_Sound is kept for all later videos.
		if (m_bSound && (m_sound == null)) m_sound=new CL_Sound();
		m_thread=new Thread()
			{public void run()
				{if (_bWait) pause(System.currentTimeMillis() + 300);
				 m_dlgVideo.startTime();
				 if (m_bSound) m_sound.startSound();
				 long lStart=System.currentTimeMillis();
				 // Les noms suivent l'ordre des captures : image000000.jpg, image000001.jpg...
				 for (int i=0; !m_bStop; i++)
				 	{Image img=grab(_r);
				 	 if (img != null)
				 		{save(img,CL_Path.getDefault() + "Temp",String.format("image%06d.jpg",i));
				 		 m_dlgVideo.inc();
				 		}
				 	 m_dlgVideo.refreshTime();
				 	 // Frame i+1 is due at lStart + (i+1)*rate*1000. For a rate of 0.5 that is
				 	 // 500, 1000, 1500 ms. A late frame is followed at once.
				 	 pause(lStart + (long)((i + 1)*m_fRate*1000));
				 	}
				 // Wall time from the first frame to the stop.
				 m_fTimeVideo=(System.currentTimeMillis() - lStart)/1000f;
				}
			};
		m_thread.start();
	}

	/**
	 * Arrête la série, ou la vidéo : les images et le son finis, le fichier vidéo est fabriqué
	 */
	public void stopCapture()
	{
		// The frame or series thread sees the flag at its next check, and pause returns within 50
		// ms.
		m_bStop=true;
		if (m_bCreateVideo)
			{m_bCreateSuiteVideo=true;
			 // The thread is kept here because m_thread is replaced by the next start.
			 final Thread frames=m_thread;
			 new Thread()
			 	{public void run()
			 		{try {if (frames != null) frames.join();} catch (InterruptedException e) {}
			 		 if (m_bSound)
			 		 	{m_sound.stopSound();
			 		 	 // temp3.wav est complet quand l'enregistrement et ses conversions sont finis
			 		 	 while (m_sound.m_isSoundWorking || (m_sound.m_iToFinishConv > 0)) pause(System.currentTimeMillis() + 100);
			 		 	}
			 		 m_dlgVideo.stopTime();
			 		 // m_bWorking goes false before the file is built; m_bCreateSuiteVideo stays
			 		 // true until createVideoSuite returns.
			 		 m_bWorking=false;
			 		 m_dlgVideo.createVideoSuite();
			 		 m_bCreateVideo=false;
			 		 m_bCreateSuiteVideo=false;
			 		}
			 	}.start();
			}
	}

	/**
	 * Attend jusqu'à l'heure donnée, ou l'arrêt demandé
	 */
	private void pause(long _lUntil)
	{
		// Sleeps of at most 50 ms keep a stop noticed quickly. At least 1 ms avoids sleep(0)
		// spinning.
		while (!m_bStop && (System.currentTimeMillis() < _lUntil))
			try {Thread.sleep(Math.min(50,Math.max(1,_lUntil - System.currentTimeMillis())));} catch (InterruptedException e) {}
	}

	/**
	 * Image de la zone de l'écran, ou de la fenêtre active quand la zone est null
	 */
	private Image grab(Rectangle _r)
	{
		try
			{// Un seul Robot pour toutes les images d'une vidéo
			 // Created on the first grab and kept for later ones.
			 if (m_robot == null) m_robot=new Robot();
			 if (_r != null) return m_robot.createScreenCapture(_r);
			 Clipboard cb=Toolkit.getDefaultToolkit().getSystemClipboard();
			 // The clipboard is emptied first, so an image found afterwards is the new one, not an
			 // older copy.
			 cb.setContents(new StringSelection(""),null);
			 // Sans délai entre les touches, le système ne voit pas toujours Alt+Impr écran
			 m_robot.setAutoDelay(30);
			 m_robot.keyPress(KeyEvent.VK_ALT);
			 m_robot.keyPress(KeyEvent.VK_PRINTSCREEN);
			 m_robot.keyRelease(KeyEvent.VK_PRINTSCREEN);
			 m_robot.keyRelease(KeyEvent.VK_ALT);
			 // Polls up to 50 × 100 ms = 5 s. After that the grab gives null and nothing is saved.
			 for (int i=0; i < 50; i++)
			 	{Thread.sleep(100);
			 	 if (cb.isDataFlavorAvailable(DataFlavor.imageFlavor)) return (Image)cb.getData(DataFlavor.imageFlavor);
			 	}
			}
		catch (Exception e) {e.printStackTrace();}
		return null;
	}

	/**
	 * Enregistre l'image dans le dossier, sous ce nom, ou sinon numérotée avec COUNTER dans le
	 * format choisi au menu ; COUNTER avance alors
	 */
	private void save(Image _img, String _sDir, String _sName)
	{
		// Video frames given a name are always JPG.
		String sFormat="jpg";
		int iCounter=0;
		if (_sName == null)
			{for (int i=0; i<FORMATS.length; i++) if (m_mnuFormats[i].isSelected()) sFormat=FORMATS[i].toLowerCase();
			 iCounter=Integer.parseInt(CL_Parameters.get("COUNTER"));
			}
		try
			{// BMP et JPG n'ont pas de transparence
			 BufferedImage img=new BufferedImage(_img.getWidth(null),_img.getHeight(null),BufferedImage.TYPE_INT_RGB);
			 img.getGraphics().drawImage(_img,0,0,null);
			 ImageIO.write(img,sFormat,new File(_sDir,_sName != null ? _sName : "cliccapture" + iCounter + "." + sFormat));
			 // COUNTER advances only after the write returns without exception. For example,
			 // COUNTER 7 with PNG gives cliccapture7.png, then COUNTER 8.
			 if (_sName == null) CL_Parameters.set("COUNTER","" + (iCounter + 1));
			}
		catch (IOException e) {CL_OptionPane.showMessageDialog(this,e.getMessage(),"ClicCapture",JOptionPane.ERROR_MESSAGE);}
	}
}
