/*
 * In-game commands for ending turns, handling items, stealing, charging and traps.
 */
package game;

public enum PlayAction 
{
	EndTurn, PickUp, BuyItem, UseItem, DropItem, ConvertToGold, Steal, Charge, LayTrap, TestTrigger
}
