/*
 * Shows a full-screen screenshot and lets the user mark a capture area on it with the mouse.
 * captureImage grabs the screen and reads the fixed frame size. The inner MouseHandler keeps start
 * and end points in the shared fields debut and dernier. While dragging in selection mode it draws
 * a rubber-band rectangle, and in frame mode a fixed-size frame follows the pointer. It passes the
 * two corners to the controller on release or click. myPaint redraws the screenshot, the pending
 * rectangle and a coordinate label, with the controller's state flags choosing mode and colour.
 */
package Application.View;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Elrovia.CL_Rectangle;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.event.MouseInputAdapter;

/**
 * Classe héritant de CL_DoubleBufferCanvas et définissant la Zone d'exécution
 */
public class CL_Canvas extends CL_DoubleBufferCanvas implements CL_Constants
{ 
	private static final long serialVersionUID	=-2487133436998753756L;	

	/**
	 * Contrôleur de l'application
	 */
    private CL_Controller m_controller=null;  


    
	/**
	 * Zone capturée par défaut
	 */
	private CL_Rectangle tempElement=null;	
	
	/**
	 * Image réprésentant la zone capturée par défaut
	 */
	private BufferedImage image=null;

	/**
	 * Dimension des cadres à capturer en X et Y 
	 */
	private String[] m_sSizes=new String[2];
	
	/**
	 * Point de départ
	 */
	private Point debut=null;
	
	/**
	 * Point d'arrivdé
	 */
	private Point dernier=null;	

    /**
     * Constructeur
     * @param _controller, le Contrôleur du Canvas
     */
	public CL_Canvas(CL_Controller _controller)
	{	
		super();
		m_controller=_controller;
		MouseHandler handler=new MouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);	
		// Sized to the whole screen so mouse coordinates match screenshot pixels one to one.
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		}

	/**
	 * Mise en capture de l'image globale par défaut
	 */
	public void captureImage()
	{
		tempElement=null;
		// FORMATCADRE is read as width x height, for example "640X480" becomes {"640", "480"}.
		// mouseMoved and myPaint pass both parts to Integer.parseInt, so both must be integers.
		m_sSizes=CL_Parameters.get("FORMATCADRE").toLowerCase().split("x");
		// If the capture throws, the exception is dropped and image keeps its previous value,
		// which is null before the first successful capture.
		try {image=new Robot().createScreenCapture(new java.awt.Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
			 }
		catch (HeadlessException | AWTException e) {}
	}
	
	/**
     * Adaptateur d'Evénements
     *
	 */
	class MouseHandler extends MouseInputAdapter
	{
		private Graphics2D g2D=null;
		
	    public void mousePressed(MouseEvent e)
	    {
	    	if (m_controller.getSelectionState())
	    		{
	    		debut=e.getPoint();
	    		int modifier=e.getModifiers();
	    	   	if ((modifier & InputEvent.BUTTON1_MASK) != 0)
	    		   	{g2D=(Graphics2D)getGraphics();
	    		   	 // XOR mode makes a rectangle drawn twice at the same place erase itself,
	    		   	 // which mouseDragged relies on to remove the previous outline.
	    		   	 g2D.setXORMode(getBackground());
	    		   	}
	    		}
	    }
		
	    public void mouseDragged(MouseEvent e)
	    {	
	    	if (m_controller.getSelectionState())
	    		{dernier=e.getPoint();
	    		 int modifier=e.getModifiers();
	    		 if ((modifier & InputEvent.BUTTON1_MASK) != 0)
	    		 	{if (tempElement == null) tempElement=createElement(debut,dernier);
	    		 	 else
	    			 	 {tempElement.draw(g2D);
	    			 	 tempElement.modify(debut, dernier);}
	    		 	 tempElement.draw(g2D);		    
	    		 	 invalidate();
	    		 	 repaint();
	    		 	}
	    		}
	    }
		
	    public void mouseReleased(MouseEvent e)
	    {
	    	if (m_controller.getSelectionState())
	    		{ int modifier=e.getModifiers();
	    		  if ((modifier & InputEvent.BUTTON1_MASK) != 0)
	    	 	 		{if (m_controller.getSelectionState())
	    	 	 			{tempElement=createElement(debut,dernier);
	    	 	 			 // tempElement ends up null, so myPaint stops drawing the rectangle
	    	 	 			 // once the button is released.
	    	 	 			 if (tempElement != null)
	    			 			{tempElement=null;} 
	    	 	 			 invalidate();
	    	 	 			 repaint();
	    	 	 			}
	    	  if (g2D != null) {g2D.dispose(); g2D=null;}
	    			 	 			 	  		
	    	  // Only a left-button release hands the corners on, and the controller saves through
	    	  // one of two paths depending on whether a video is being created. dernier is still
	    	  // null if the button was released without dragging.
	    	  m_controller.setP1(debut);
	    	  m_controller.setP2(dernier);	    			 	 		 
	    	  if (!m_controller.getCreateVideo()) m_controller.saveSelectionSuite();
	    	  else m_controller.saveSelectionSuite2();	    			 	 		
	    	 		}
	    	  // Both points are cleared so the next press starts a new selection.
	    	  dernier=null;
	    	  debut=null;
	    		}
	     }
			
	    public void mouseClicked(MouseEvent e)
		{
			// In frame mode a click commits the fixed-size frame whose corners mouseMoved last
			// computed.
			if (m_controller.getCadreState())
				{m_controller.setP1(debut);
				 m_controller.setP2(dernier);
				 if (!m_controller.getCreateVideo()) m_controller.saveCadreSuite();
				 else m_controller.saveCadreSuite2();
			}
		}
		
		public void mouseMoved(MouseEvent e)
		{
			g2D=(Graphics2D)getGraphics();
			if (m_controller.getSelectionState()) 
				{
				// The end point is cleared so a later drag starts fresh from the current pointer
				// position.
				debut=e.getPoint(); 
				dernier=null;
				invalidate();
	    	 	repaint();
				}
			else
			{
				if (m_controller.getCadreState())
					{
					debut=e.getPoint(); 
					dernier=e.getPoint();
					// The frame gets a one-pixel margin around the configured size. For example,
					// pointer (100,50) with 640x480 gives debut (99,49) and dernier (99+640+2,
					// 49+480+2) = (741,531).
					debut.x=debut.x-1; debut.y=debut.y-1; 
					dernier.x=debut.x+Integer.parseInt(m_sSizes[0])+2; dernier.y=debut.y+Integer.parseInt(m_sSizes[1])+2;
					tempElement=createElement(debut,dernier);
					invalidate();
					repaint();
				}
			}
		}		
	}			
    
    /**
     * Crée un élément graphique pour le dessiner 
     */
    public CL_Rectangle createElement(Point debut, Point fin)
    {
    	// White takes priority over black, and magenta is the fallback when neither flag is set.
    	if (m_controller.getDrawWhiteState()) return new CL_Rectangle(debut,fin,Color.white);
    	else
    		if (m_controller.getDrawBlackState()) return new CL_Rectangle(debut,fin,Color.black);
    		else return new CL_Rectangle(debut,fin,Color.magenta);
    }



    /**
     * Dessine l'image capturée, la zone sélectionnée et ses coordonnées
     */
	public void myPaint(Graphics g)
    {
		Graphics2D g2D=(Graphics2D)g;
		Dimension dim=Toolkit.getDefaultToolkit().getScreenSize();
		// The screenshot is scaled to the current screen size.
		g2D.drawImage(image,0,0,(int)dim.getWidth(),(int)dim.getHeight(),this);
		// Later checks override earlier ones, so magenta wins when several flags are set.
		if (m_controller.getDrawWhiteState()) g2D.setColor(Color.white);
		if (m_controller.getDrawBlackState()) g2D.setColor(Color.black);
		if (m_controller.getDrawMagentaState()) g2D.setColor(Color.magenta);
		// With no rectangle pending, only the pointer coordinates are written at the pointer.
		if (tempElement != null) 
			{
			tempElement.draw(g2D);			
			// In frame mode the label shows the pointer position and the configured size instead.
			// For example, pointer (100,50) with 640x480 gives "x=100, y=50, 640x480".
			if (m_controller.getSelectionState())
				{
				// The label reports debut plus one and each side minus the two margin pixels. It
				// is placed 5 pixels above the rectangle's top-left corner, whichever way it was
				// dragged. For example, debut (10,20) and dernier (110,70) give "x=11, y=21,
				// 98x48" drawn at (11,16).
				if ((debut != null) && (dernier != null))
				if ((debut.x>=dernier.x) && (debut.y>=dernier.y)) g2D.drawString("x="+(debut.x+1)+", y="+(debut.y+1)+", "+(Math.abs(dernier.x-debut.x)-2)+"x"+(Math.abs(dernier.y-debut.y)-2),dernier.x +1,dernier.y +1-5);
				else
				if ((debut.x>=dernier.x) && (debut.y<dernier.y)) g2D.drawString("x="+(debut.x+1)+", y="+(debut.y+1)+", "+(Math.abs(dernier.x-debut.x)-2)+"x"+(Math.abs(dernier.y-debut.y)-2),dernier.x +1,debut.y +1-5);
				else
				if ((debut.x<dernier.x) && (debut.y>=dernier.y)) g2D.drawString("x="+(debut.x+1)+", y="+(debut.y+1)+", "+(Math.abs(dernier.x-debut.x)-2)+"x"+(Math.abs(dernier.y-debut.y)-2),debut.x +1,dernier.y +1-5);
				else
				if ((debut.x<dernier.x) && (debut.y<dernier.y)) g2D.drawString("x="+(debut.x+1)+", y="+(debut.y+1)+", "+(Math.abs(dernier.x-debut.x)-2)+"x"+(Math.abs(dernier.y-debut.y)-2),debut.x +1,debut.y +1-5);
				}
			else
			if (m_controller.getCadreState()) if (debut != null) {g2D.drawString("x="+(debut.x+1)+", y="+(debut.y+1)+", "+Integer.parseInt(m_sSizes[0])+"x"+Integer.parseInt(m_sSizes[1]),debut.x,debut.y-5);}
			}
			else if (debut != null) g2D.drawString("x="+(debut.x)+", y="+(debut.y),debut.x,debut.y);
    }    
}
