import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class PintOfWords extends PApplet {

	int step = 5;
	float foam = 60;
	// Number of balls
	int numBalls = 50;

	// Defines the spring.
	float spring = 0.05f;

	// Defines gravity.
	float gravity = -0.03f;
	int bornX;
	int bornY;
	int words;

	float grad;

	float level;

	float spessore = 0.5f;
	float vel = 8f;
	float vel1 = .05f;

	// the balls and the timing of the next ball
	ArrayList balls;
	int tickTime;
	int tickPeriod = 500;

	// boolean variables
	boolean testo;
	boolean testoIn;
	boolean testoOut;

	boolean stopAcc = false;

	float x = 10;
	float y = 10;

	int interlinea = 17;
	int kerning = 7;

	String[] righe;
	char[][] schiuma;
	String[][] caratteri;
	float[][] posX;
	float[][] posY;
	float[][] variabile;
	float[][] percentage;
	float[][] percentage1;

	PFont font;

	PImage vetro;

	// linear interpolation between start and end
	public float progress(float start, float end, float amount) {
		return start + (end - start) * amount;
	}

	public void setup() {
		size(320, 480);

		level = height;

		testo = true;
		testoIn = false;
		testoOut = false;

		background(17, 17, 6);
		noStroke();
		smooth();

		vetro = loadImage("vetro.png");

		// Initialize variables
		balls = new ArrayList();

		font = loadFont("Baskerville-15.vlw");

		for (int i = 0; i < numBalls; i++) {
			// random(7) returns 0 up to just under 7, so the cast gives 0..6; the words == 7
			// branch in display() is never reached.
			words = (int) random (7);
			bornX = (int) random (width);
			balls.add(new Ball(bornX, random(level, level + foam), 15, i, balls, words));
		}//end for

		font = loadFont("Baskerville-15.vlw");
		righe = loadStrings("testo3.txt");

		// Rows = foam/step = 60/5 = 12 and columns = 320/5 = 64 glyphs, using foam as it is at
		// setup; later foam stays capped at 60 so the draw loops never exceed these bounds.
		schiuma = new char[(int)(foam / step)][width / step];

		// preparo gli array multidimensionali per la lunghezza delle righe e dei caratteri
		caratteri = new String[12][36];
		posY = new float[12][36];
		posX = new float[12][36];
		variabile = new float[12][36];
		percentage = new float[12][36];
		percentage1 = new float[12][36];

		for (int i = 0; i < (int)(foam / step); i++) {
			for (int j = 0; j < width / step; j++) {
				// Character codes 50..79 fill the foam with a mix of digits, punctuation and
				// capital letters.
				int code = (int) random(50, 80); 
				schiuma[i][j] = (char) code;
			}
		}//end for i

		// "advanced" for nesting
		for (int i = 0; i < righe.length; i++) {
			// Lines longer than 36 characters or more than 12 lines overflow the fixed 12x36 arrays.
			for (int j = 0; j < righe[i].length(); j++) {
				// sostituisco i valori negli array multidimensionali
				caratteri[i][j] = righe[i].substring(j, j+1);
				posY[i][j] = height;
				posX[i][j] = random(width);
				x = posX[i][j];
				y = posY[i][j];

				variabile[i][j] = random(.01f, 0.03f);

			}//end for j
		}//end for i..
	}//end setup

	public void draw() {
		background(17, 17, 6);

		// Collide and move the balls.
		for (int i = 0; i < balls.size (); i++) {
			Ball ball = (Ball) balls.get (i);
			ball.collide();
			ball.move();
			ball.display();
		}//end for

		// Add a ball every tickPeriod

		if (millis() > tickTime) {
			// advance next tick
			tickTime = millis() + tickPeriod;
			// Remove oldest ball.
			balls.remove(0);
			// the others move down one place, and their ids with them
			for (int j = 0; j < balls.size (); j++) {
				((Ball) balls.get(j)).id = j;
			}//end for
			// index of the last remaining ball
			int i = balls.size() - 1;
			words = (int) random (7);
			bornX = (int) random (width);
			// the new ball's id is its place at the end of the list
			balls.add(new Ball(bornX, random(height), 15, i + 1, balls, words)); 
		}

		// Subtracting a negative gravity makes vel1 grow every frame, so the foam level falls
		// faster over time until clamped at 2.
		vel1 -= gravity / 4;

		foam += .01f;

		if (foam >= 60) {
			foam = 60.0f;
		}//end if

		if (level > 2) {	
			level -= vel1;
		}//end if

		if (level <= 2) {	
			level = 2;
		}//end if

		if (testo) {

			if (testoIn) {

				stopAcc = false;

				// deflazione	
				// loop per le righe
				for (int i = 0; i < righe.length; i++) {
					// loop per i caratteri
					for (int j = 0; j < righe[i].length(); j++) {

						// animo la X
						percentage[i][j] = min(1, percentage[i][j] + variabile[i][j]);
						x = progress(posX[i][j], kerning * j + 20, percentage[i][j]);
						// animo la Y
						y = progress(posY[i][j], interlinea * i + 120, percentage[i][j]);

						// disegno il testo
						fill(255);

						textFont(font);
						textAlign(LEFT);
						text(caratteri[i][j], x, y);

						// clicks wait until every letter is in place
						if (percentage[i][j] < 1) {
							stopAcc = true;
						}//end if
					}//end for j
				}//end for i
			}//end if

			if (!testoIn) {
				// loop per le righe
				for (int i = 0; i < righe.length; i++) {
					// loop per i caratteri
					for (int j = 0; j < righe[i].length(); j++) {
						// Resetting while not animating in makes the next click start each glyph
						// from its scattered origin again.
						percentage[i][j] = 0f;
					}//end for j
				}//end for i
			}//end if

			if (testoOut) {

				stopAcc = false;
				// inflazione
				// loop per le righe
				for (int i = 0; i < righe.length; i++) {
					// loop per i caratteri
					for (int j = 0; j < righe[i].length(); j++) {

						// animo la X
						percentage1[i][j] = min(1, percentage1[i][j] + variabile[i][j]);
						x = progress(kerning * j + 20, posX[i][j], percentage1[i][j]);
						// animo la Y
						y = progress(interlinea * i + 120, foam, percentage1[i][j]);	

						// disegno il testo
						grad = map(x, 0f, width, 0f, PI);
						fill(sin(grad) * 255f + 0f, sin(grad) * 240f + 0f, sin(grad) * 240f + 0f);

						textFont(font);
						textAlign(LEFT);
						text(caratteri[i][j], x, y);


						// clicks wait until every letter is back in the foam
						if (percentage1[i][j] < 1) {
							stopAcc = true;
						}//end if

					}//end for j	
				}//end for i	
			}//end if
			if (!testoOut) {
				// loop per le righe
				for (int i = 0; i < righe.length; i++) {
					// loop per i caratteri
					for (int j = 0; j < righe[i].length(); j++) {
						percentage1[i][j] = 0f;
					}//end for j
				}//end for i
			}//end if
		}//end if

		
		for (int i = 0; i < (int)(foam / step); i++) {
			for (int j = 0; j < width / step; j++) {

				// j*step spans 0..315 of the 320 px width, so sin(grad) runs from 0 at the edges to 1
				// in the middle, giving dark edges and bright centre.
				grad = map(j * step, 0f, width, 0f, PI);
				fill(sin(grad) * 255f + 0f, sin(grad) * 240f + 0f, sin(grad) * 240f + 0f);

				textFont(font);
				textAlign(LEFT);
				text(schiuma[i][j], j * step, level + i * spessore);
			}//end for j
		}//end for i		

		// spessore stops at the first value at or past 5; it may overshoot slightly since 0.007
		// steps need not land exactly on 5.
		if (spessore < 5) {
			spessore += 0.007f;
		}

		if (spessore == 5) {
			spessore = 5; 
		}

		image(vetro, 0, 0);
		
		println(testo);
		
	}//end draw

	public void mousePressed() { // Press the mouse to start an sequential animation

		if (testo) {
			// stopAcc blocks a click while any animation is still running, so the in and out
			// phases strictly alternate.
			if (testoIn && !stopAcc) {
				testoIn = false;
				testoOut = true;
			}//end if
			else if (!testoIn && !stopAcc) {
				testoIn = true;
				testoOut = false;
			}//end else if
		}//end if
		else {
			testoIn = false;
			testoOut = false;
		}//end else
	}//end mousePressed 

	// Class to describe the ball object.
	class Ball {
		float x, y;   // The x- and y-coordinates
		float diameter;      // Diameter of the circle
		float vx = 0;  // The x-axis velocity
		float vy = 0;  // The y-axis velocity
		int id;      // ID number for the ArrayList
		int words;
		ArrayList others = new ArrayList();

		Ball(float xin, float yin, float din, int idin, ArrayList oin, int wordsin) {
			x = xin;
			y = yin;
			diameter = din;
			id = idin;
			others = oin;
			words = wordsin;
		}

		public void collide() {
			// The loop bound reads balls while indexing others; both refer to the same list
			// because every Ball is constructed with balls.
			for (int i = id + 1; i < balls.size (); i++) {
				Ball ball = (Ball) others.get(i);
				// Compute the difference in location
				float dx = ball.x - x;
				float dy = ball.y - y;
				// Compute the distance 
				float distance = sqrt(dx*dx + dy*dy);
				float minDist = diameter;
				// If we are pushing the ball then remove from x and add to velocity
				if (distance < minDist) {
					// Set velocity directly
					vx = 0; 
					vy = -0.5f;
					// Change the location so balls don't stick together
					float angle = atan2(dy, dx);
					float targetX = x + cos(angle) * diameter;
					float targetY = y + sin(angle) * diameter;
					// Divide the spring force between the two balls
					float ax = (targetX - ball.x) * spring;
					float ay = (targetY - ball.y) * spring;
					vx -= ax;
					vy -= ay;
					ball.vx += ax;
					ball.vy += ay;
				}//end if
			}//end for
		}//end collide

		public void move() {

			// apply gravity to new vx and vy values
			vy += gravity;

			// increment the value of x by vx and the value of y by vy each time through Ball.move();
			x += vx;
			y += vy;

			// Screen edges
			if (x + diameter / 2 > width) {
				x = width - diameter / 2;
				// Unlike the left wall, which reverses and damps vx, the right wall only subtracts
				// 0.1 each hit.
				vx += -0.1f;
			}//end if
			else if (x - diameter / 2 < 0) {
				x = diameter / 2;
				vx *= -0.1f;
			}//end else if

			else if (y - diameter / 2 < (level - 10) + (foam / step * spessore)) {
				y = (level - 10) + (foam / step * spessore) + diameter / 2;
				vy *= -0.05f;
			}//end else if
		}//end move

		public void display() {
			noFill();
			ellipse(x, y, diameter, diameter);
			textFont(font);
			textAlign(LEFT, BOTTOM);

			grad = map(x, 0f, width, 0f, PI);
			fill(sin(grad) * 255f + 0f, sin(grad) * 240f + 0f, sin(grad) * 240f + 0f);

			if (words == 0) { 
				text("g", x, y + 5);
			}//end if

			if (words == 1) { 
				text("u", x, y + 5);
			}//end if

			if (words == 2) { 
				text("i", x, y + 5);
			}//end if

			if (words == 3) { 
				text("n", x, y + 5);
			}//end if

			if (words == 4) { 
				text("n", x, y + 5);
			}//end if

			if (words == 5) { 
				text("e", x, y + 5);
			}//end if

			if (words == 6) { 
				text("s", x, y + 5);
			}//end if

			if (words == 7) { 
				text("s", x, y + 5);
			}//end if

		}//end display
	}//end ball class

	static public void main(String args[]) {
		PApplet.main(new String[] { "--present", "--bgcolor=#666666", "--stop-color=#cccccc", "PintOfWords" });
	}
}//end appl
