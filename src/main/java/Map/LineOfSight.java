package Map;

import creatures.Creature;

import game.Game;

import java.io.Serializable;

public class LineOfSight implements Serializable {

	float creatureX, creatureY;
	int viewRadius;
	Labyrinth labyrinth;
	
	public LineOfSight(Labyrinth labyrinth) {
		this.labyrinth = labyrinth;
	}
	
	public void calculate(float playerX, float playerY, int viewRadius, Creature creature)
	{
		this.creatureX = playerX; 
		this.creatureY = playerY; 
		this.viewRadius = viewRadius; 

		fieldOfView(creature);
	}
	
	void clearMapToNotVisible()
	{
		for (int i = 0; i < labyrinth.map.length; i++)
		{
			labyrinth.map[i].setVisible(false);
		}
	}
	
	/**
	 * Every square is cleared first, so only squares reached by a ray this pass stay visible.
	 */
	void fieldOfView(Creature creature)
	{
		clearMapToNotVisible();
		
		// 0.01745 = 1 degree
		// 0.0349 = 2 degrees
		
		// TODO: would be better to use Bresenham's ray-casting instead of FOV - as FOV sometimes may miss parts of a wall that would otherwise be needed
		// to be shown to show it blocks view...
		
		for (int i = 0; i < 360; i+=4) {
			// Rays go out every 4 degrees, 90 in all; 0.01745 converts degrees to radians.
			float x = (float) Math.cos((float)i * 0.01745F);
			float y = (float) Math.sin((float)i * 0.01745F);
			doFieldOfView(x, y, creature);
		}
	}

	void doFieldOfView(float x, float y, Creature creature)
	{
		// Starts from the square centre so truncating to int lands on the right square.
		float ox = this.creatureX + 0.5F;
		float oy = this.creatureY + 0.5F; 
	
		// Steps a quarter square at a time, so viewRadius 5 makes 20 steps; the blocking square is
		// itself marked visible before the ray stops.
		for (float i = 0; i < this.viewRadius; i+=0.25) {
			Square square = labyrinth.getSquareFromXY((int) ox, (int) oy);
			
			/* If statement is there in case we reach the edge of the map */
			if (square != null) {
				square.setVisible(true);
				if (square.blockingView(creature))
					return;
			}
			
			// step a quarter square along the ray
			ox += x/4.0F;
			oy += y/4.0F;
		}
	}
	
	/** This simplified FOV checks LOS between two squares by casting a single ray - it requires 
	 * that creature's view radius be known.
	 * @param mySquare
	 * @param targetSquare
	 * @param creatureViewRadius
	 * @param creature
	 * @return
	 */
	public boolean checkLosBetweenTwoSquares(Square mySquare, Square targetSquare, int creatureViewRadius, Creature creature) {
		if (mySquare == null || targetSquare == null)
			return false;
		
		int squareSize = Game.getInstance().getSquareSize();

		// work out angle of LOS/FOV
		int angle = calcAngleTwoSquares(mySquare.x * squareSize + squareSize / 2, mySquare.y * squareSize + squareSize / 2,             targetSquare.x * squareSize + squareSize / 2, targetSquare.y * squareSize + squareSize / 2);
		float x = (float) Math.cos((float)angle * 0.01745F);
		float y = (float) Math.sin((float)angle * 0.01745F);
		
		return fovSimplified(mySquare, targetSquare, x, y, creatureViewRadius, squareSize, creature);
	}
	
	public static int calcAngleTwoSquares(int myX, int myY, int targetX, int targetY) {
	   int dx = targetX - myX;
	   int dy = targetY - myY;
	   // atan2 gives -180..180; it is shifted into 0..359 and truncated to whole degrees.
	   int angle = (int)(Math.atan2(dy, dx) * 180.0 / Math.PI);
	   if (angle < 0) {
		   angle += 360;
	   }
	   
	   return angle;
	}
	
	/**
	 * Returns true only if the ray reaches the target square before a blocker, the map edge or the
	 * radius; a target that is itself a blocker still counts as seen.
	 */
	boolean fovSimplified(Square mySquare, Square targetSquare, float x, float y, int creatureViewRadius, int squareSize, Creature creature)
	{
		// TODO: can speed up by checking if any part of line is blocked (then do not need to raycast)
		// as well as this - we don't really need to shoot a ray the full length with checks each x pixel... - save fps...
		
		float ox = mySquare.x + 0.5F;
		float oy = mySquare.y + 0.5F; 
	
		for (float i = 0; i < creatureViewRadius; i+=0.25F) {
			Square square = labyrinth.getSquareFromXY((int) ox, (int) oy);
			
			/* If statement is there in case we reach the edge of the map */
			if (square == null)
			{
				return false;				
			} else {
				if (square==targetSquare)
					return true;
				if (square.blockingView(creature))
					return false;
			}
			
			// step a quarter square along the ray
			ox += x/4.0F;
			oy += y/4.0F;
		}
		
		return false;
	}
}
