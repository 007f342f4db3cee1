/*
 * Input commands; GameUtils maps the four Move values to and from Labyrinth directions.
 */
package game;

public enum InputControlAction
{
	MoveUp, MoveDown, MoveLeft, MoveRight, MoveToSquare, Attack, RangedAttack, ClearFocus, EventLevelUp, EventGameOver
}
