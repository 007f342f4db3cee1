/*
 * Names the seven effect kinds a DoT can have; getFontColor and createLevelBalancedDoT switch on
 * them.
 */
package Effects;

public enum EffectType {
	Poison,
	Disease,
	Fire,
	Cold,
	LifeDrain,
	Fear,
	Web
}
