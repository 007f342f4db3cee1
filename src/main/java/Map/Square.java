package Map;

import Items.Container;
import Items.Door;
import Items.Item;
import Items.Key;
import Items.MysteriousPortal;
import Items.StairsDown;

import Skills.SkillType;

import creatures.Creature;

import java.io.Serializable;

public class Square implements Serializable {
	public int x, y;
	
	protected boolean visible;
	protected boolean discovered = false;
	
	SquareType type;
	int blockType = -1;
	int roomBlockNumber = -1;
	boolean partOfWall = false;
	
	Item item = null;  
	
	Creature creature = null;
	
	public Square(int x, int y, SquareType type, int blockType) {
		this.x = x;
		this.y = y;
		this.blockType = blockType;
		
		// Squares start visible; the first field-of-view pass clears them.
		visible = true;
		
		// all doorways get the Doorway SquareType regardless of the given type
		if (Builder.isDoorWay(blockType)) {
			this.type = SquareType.Doorway;
		} else
			this.type = type;
	}

	public int getWallType() {
		return blockType;
	}

	public boolean isNormalRoom() {
		return blockType == 3;
	}

	public boolean isOutdoors() {
		return blockType == 0;
	}
	
	public boolean isIndoors() {
		return isNormalRoom() || isShop();
	}
	
	public boolean isShop() {
		return Builder.isShop(blockType);
	}
	
	public void setRoomBlockNumber(int blockNumber) {
		roomBlockNumber = blockNumber;
	}

	public boolean freeToSpawn() {
		return type == SquareType.Floor && !hasCreature() && !hasItem();
	}

	public boolean canPutItem() {
		return !hasItem() && !isExit() && (blockType == 0 || isIndoors());
	}

	public boolean isWall() {
		return Builder.isWall(blockType);
	}

	/** returns true if Doorway - Doorway type is set to Doorway too on map. */
	public boolean isDoorway() {
		return Builder.isDoorWay(blockType);
	}

	public boolean isShopSignOnWall() {
		return blockType == 11;
	}
	
	public boolean isSolidWall() {
		return Builder.isSolidWall(blockType);
	}
	
	/** True if part of wall (i.e. door) OR is a wall... */
	private boolean isPartOfWall() {
		return isWall() || partOfWall;
	}

	/** True if part of a wall (or door) that is not solid wall. */
	public boolean isPartOfRoomWall() {
		return (isWall() || partOfWall) && !isSolidWall();
	}
			
	/** Part of solid wall... */
	public boolean isPartOfSolidWall() {
		// Reduces to isSolidWall, since isPartOfWall already includes isWall.
		return (isWall() || isPartOfWall()) && isSolidWall();
	}
	
	/** returns true if the square holds a door or portal AND it is locked. */
	public boolean isLockedDoor() {
		// a doorway without a door on it is not treated as locked
		return (hasDoor() || hasMiniDungeonDoor()) && item.isLocked();
	}

	public boolean canWalkHere(Creature creature){
		// Block type 21, a half-size obstacle, is walkable only by flying creatures; creature must
		// be non-null when reaching that test.
		return type == SquareType.Floor || type == SquareType.Doorway || isExit() || (blockType == 21 && creature.hasSkill(SkillType.Flying));
	}
	
	public boolean validMove(Creature creature){
		return !hasCreature() && canWalkHere(creature);
	}
	
	public boolean isFloor()
	{
		return type == SquareType.Floor;
	}
	
	// same as isFloor but NOT doors
	public boolean isFloorWithoutDoor()
	{
		return type == SquareType.Floor && !hasDoor();
	}
	
	public boolean paintItemWithAndSpecialBackground() {
		return hasDoor();
	}
	
	/* Full-size obstacles, walls and doors block view */ 
	public boolean blockingView(Creature creature) {
		boolean isDoor = hasDoor();
		if (isDoor && creature != null && creature.hasSkill(SkillType.GhostVision)) { // ghostVision sees through doors
			return false;
		}
		// Block type 99 is a full-size obstacle; a door blocks view unless the creature has
		// GhostVision, and a null creature never gets that exception.
		return (blockType == 99 || type == SquareType.Wall || isDoor);
	}
	
	public boolean hasObstacleHalfSize() {
		return blockType == 21;
	}
	
	public boolean isWallOrFullSizeObstacle() {
		return blockType == 99 || type == SquareType.Wall;
	}
	
	public SquareType getType()
	{
		return type;
	}
	
	public void setType(SquareType type)
	{
		this.type = type;
	}
	
	// add/get/remove a creature from this Square ...
	public void addCreature(Creature creature)
	{
		// set creature Square to this square object ...
		creature.square = this;
		
		// set the creature
		this.creature = creature;		
	}
	public void removeCreature()
	{
		creature = null;
	}
	public boolean hasCreature()
	{
		return creature != null;
	}
	public boolean hasContainer()
	{
		return getContainer() != null;
	}
	public Container getContainer()
	{
		Item item = getItem();
		if (item != null)
			if (Container.class.isAssignableFrom(item.getClass()))
				return (Container) item;
		
		return null;
	}
	
	public boolean emptyPlainFloor()
	{
		return noObstacle() && !hasItem() && !isExit(); 
	}
	
	public boolean isPlainFloor() {
		return type == SquareType.Floor;
	}
	
	// true if full-size or half-size permanent obstacle ...
	private boolean hasPermanentObstacle()
	{
		return blockType == 99 || blockType == 21;
	}
	
	public boolean noObstacle()
	{
		return type == SquareType.Floor && 
				!hasPermanentObstacle() && 
				!hasCreature() && 
				!hasDoor();
	}
	
	public boolean hasDoor() {
		return getItem() != null && Door.class.isAssignableFrom(getItem().getClass());
	}
	
	public boolean hasMiniDungeonDoor() {
		return getItem() != null && MysteriousPortal.class.isAssignableFrom(getItem().getClass());	
	}

	public Creature getCreature() {
		return creature;
	}

	public void addItem(Item item) {
		// Placing a door marks the square as part of a wall for good; removing the door later does
		// not clear this.
		if (item != null && Door.class.isAssignableFrom(item.getClass())) {
			partOfWall = true;			
		}

		this.item = item;
	}
	public Item pickUpItem() {
		Item thisItem = item; 
		item  = null;
		return thisItem;
	}
	public void removeItem() {
		item  = null;
	}
	public Item tryUnlockAndPickUp(Key key) {
		// Throws NullPointerException when the square holds no item.
		if (item.canUnlock(key))
		{
			return pickUpItem();
		} else {
			return null;
		}
	}

	public Item getItem() {
		return item;
	}

	public boolean hasItem() {
		return getItem() != null;
	}

	public boolean isExit() {
		return getItem() != null && StairsDown.class.isAssignableFrom(getItem().getClass());
	}

	public boolean isPortal()
	{
		return item != null && MysteriousPortal.class.isAssignableFrom(item.getClass());
	}
		
	public boolean isVisible() {
		return visible;
	}
	
	// we have seen this square ...
	public void setDiscovered() {
		discovered = true;
	}
	
	public boolean isDiscovered() {
		// A square that is visible now also counts as discovered even before setDiscovered is
		// called.
		return discovered || isVisible();
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
}
