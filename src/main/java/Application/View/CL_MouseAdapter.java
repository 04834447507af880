package Application.View;

import Application.Controller.CL_Controller;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * Classe héritant de MouseInputAdapter et définissant une souris
 */
public class CL_MouseAdapter extends MouseInputAdapter
{
	/**
     * Contrôleur de l'application
     */
    private CL_Controller m_controller=null;   
        
    /**
     * Menu contextuel attaché
     */
    private JPopupMenu m_popup=null;
    
     /**
     * Constructeur
     * @param _controller, le Contrôleur du MouseAdapter
     * @param _popup, le Menu de la souris
    */
	public CL_MouseAdapter(CL_Controller _controller,JPopupMenu _popup)
	{m_controller=_controller; m_popup=_popup;}
	
	public void mouseDragged   (MouseEvent e)
	{}
	
	public void mousePressed(MouseEvent e) 
	{
		// A non-popup double-click does nothing while a video suite is being created. Otherwise it
		// starts a capture, or stops one already running.
		if ((!e.isPopupTrigger()) && (e.getClickCount() == 2)) if (!m_controller.getCreateSuiteVideo())
			{
			if (!m_controller.getWorking())
				{m_controller.reset();
				 if (m_controller.getSelectionState()) m_controller.saveSelection();
				 if (m_controller.getCadreState()) m_controller.saveCadre();
				 if (m_controller.getFullScreenState()) m_controller.saveFullImage();
				 if (m_controller.getActiveWindowState()) m_controller.saveActiveWindow();
				 m_controller.setMessage("");
				}	
			else 
				{m_controller.stopCapture();
				 m_controller.setMessage("");
				}			
		}
	}
		
	public void mouseClicked   (MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e) 
	{
		 // The menu is offered only while no capture is running. Linux reports the popup trigger
		 // on the press, not the release, so the right button is taken as the trigger too.
		 if (!m_controller.getWorking())
			 if (e.isPopupTrigger() || (e.getButton() == MouseEvent.BUTTON3)) 
		 			{m_popup.setLocation(e.getX(),e.getY()-m_popup.getHeight());
		 			 m_popup.setInvoker(m_popup);
		 			 m_popup.setVisible(true);
		 		}
	}
	
	public void mouseMoved     (MouseEvent e)
	{}

}
