package Elrovia;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.Serializable;

/**
 * The shape is drawn relative to origin, then placed at position and rotated by angle. Subclasses
 * must set position before move, zoom or draw is called.
 */
public abstract class CL_Element implements Serializable, CL_Constants {
	private static final long serialVersionUID = -6413441631582209445L;
	/**
	* Couleur de l'élément
	*/
	public Color color;
	/**
	* Mis en surbrillance
	*/
	protected boolean highlighted= false;
	/**
	* Angle en radians
	*/
	protected double angle;
	/**
	* position
	*/
	protected Point position;
	/**
	* Rempli
	*/
	protected boolean filled= false;
	/** Origine */
	static final Point origin= new Point(); // 0,0

	/**
	 * Position is left null here. Each subclass constructor has to create it.
	 */
	public CL_Element(Color color) {
		this.color= color;
	}

	/**
	* Renvoie la couleur
	* @return La couleur
	*/
	public Color getColor() {
		return color;
	}

	/**
	* Place en surbrillance
	* @param highlighted true pour la surbrillance
	*/
	public void setHighLighted(boolean highlighted) {
		this.highlighted= highlighted;
	}

	/**
	* Rotation d'un angle
	* @param angle La rotation en radians
	*/
	public void rotate(double angle) {
		// Rotations add up. For example, two calls with PI/4 leave angle at PI/2.
		this.angle+= angle;
	}

	/**
	* Renvoie la position
	* @return La position
	*/
	public Point getPosition() {
		return position;
	}
	
	/**
	* Décale l'élément d'une quantité
	* @param deltax Décalage de x
	* @param deltay Décalage de y
	*/
	public void move(int deltax, int deltay) {
		position.x+= deltax;
		position.y+= deltay;
	}
	
	/**
	* Dessine l'élément d'une forme et d'une couleur données
	* @param g2D Contexte graphique 2D
	* @param element L'élément de la forme actuelle
	*/
	protected void draw(Graphics2D g2D, Shape element) {
       // Highlighting replaces the element's own colour while it is drawn.
       g2D.setPaint(highlighted ? Color.magenta : color);
       AffineTransform old= g2D.getTransform();
       // Translating before rotating makes the shape turn about position rather than about the
       // canvas origin.
       g2D.translate(position.x, position.y);
       g2D.rotate(angle);
       if (filled) g2D.fill(element);
       else g2D.draw(element);
       // The saved transform is restored so that the next element drawn is not shifted or rotated.
       g2D.setTransform(old);
	}

	/**
	* Fait un zoom sur la forme actuelle
	* @param zoomFactor Facteur de zoom
	*/
	public void zoom(double zoomFactor) {
		// The compound assignment truncates to int. For example, 3 × 1.5 gives 4, so repeated
		// zooms can drift.
		position.x*= zoomFactor;
		position.y*= zoomFactor;
	}

	/**
	* Fixe le remplissage à true ou false
	* @param filled true pour la forme remplie
	*/
	protected void setFilled(boolean filled) {
    this.filled= filled;
  }

	// Méthodes abstraites
	/**
	* Renvoie les positions dans un rectangle borné
	* @return Rectangle borné
	*/
	public abstract Rectangle getBounds();

	/**
	* Modifie la forme d'un objet
	* @param debut Point de départ de la forme
	* @param dernier Point de fin de la forme
	*/
	public abstract void modify(Point debut, Point dernier);

	/**
	* Modifie la forme d'un objet
	* @param debut Point de départ de la forme
	* @param dernier Point de fin de la forme
	* @param index d'une image
	*/
	public void modify(Point debut, Point dernier,int index) {}

	/**
	* Liste les propriétés d'un objet
	* @return String
	*/
	@Override
	public abstract String toString();

	/**
	* Dessine un objet sur le contexte 2D graphique
	* @param g2D Contexte graphique 2D
	*/
	public abstract void draw(Graphics2D g2D);
	
	/**
	* Renvoie le texte
	* @return String
	*/
	public String getTexte() {
		return null;
	}

	/**
	* Renvoie le nom de la classe
	* @return String
	*/
	public String getNameClass() {
		return null;
	}

	/**
	* Renvoie le texte
	* @return String
	*/
	public String visitTexte() {
		return null;
	}
}
