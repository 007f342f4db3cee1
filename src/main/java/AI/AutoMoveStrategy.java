/*
 * Choices for when auto-move stops: never, on seeing an enemy, on an adjacent enemy, or once in a
 * fight.
 */
package AI;

public enum AutoMoveStrategy {
	NeverStop,
	StopWhenEnemyInView,
	StopWhenAdjacentEnemy,
	StopWhenEngagedInFight
}
