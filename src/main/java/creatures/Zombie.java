/*
 * Creates zombies with a fear attack and a view of three squares. From level 4 on they also get
 * armor with the light modifier, and elites get a stronger fear.
 */
package creatures;

import Effects.Fear;

import Sound.SoundEffectType;

public class Zombie extends Undead {

	public Zombie(MonsterType type, int level, int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(type, level, maxHP, baseMinDamage, baseMaxDamage);
		
		this.viewDistanceNumSquares = 3;

		if (level >= 4) {
			this.giveArmorIncludingJewelryBasedOnLevel(33, 66, 100, ARMOR_AMOUNT_MODIFIER_LIGHT);
		}

		if (type == MonsterType.ZombieElite) {
			this.setEliteVersion();
			this.setName("Rotten Corpse of Horror");
			this.setDotAttack(new Fear(5 + this.getLevel() * 5, 0, this.getLevel() * 2 + 30));
		} else {
			this.setName("Fearsome Zombie");
			// level / 2 is integer division, so level 3 gives 5 * 1 + 20 = 25 for the third value,
			// against 36 for an elite at that level.
			this.setDotAttack(new Fear(this.getLevel() * 2 + 3, 0, 5 * (this.getLevel() / 2) + 20));
		}
	}

	@Override
	public SoundEffectType getAttackSound() {
		return SoundEffectType.zombie;
	}

	@Override
	public String getDescription() {
		if (isElite()) {
			return "This rotten walking corpse makes you want to turn around and run!";
		} else {
			return "Zombies are fearsome and immune to many kinds of attacks.";
		}
	}
}
