/*
 * Choices for when auto-attack stops: never, or at 45, 30 or 15 percent HP.
 */
package AI;

public enum AutoAttackStrategy {
	NeverStop,
	StopAt45PercentHP,
	StopAt30PercentHP,
	StopAt15PercentHP
}
