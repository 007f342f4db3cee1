/*
 * Models the hero creature. It tracks experience against a fixed table of cumulative limits, and
 * each levelUp raises level, max HP and damage and sets a flag the game reads to offer rewards.
 * Square interaction runs through checkPickUpAction: it opens doors and portals, offers visible
 * items for pick-up or purchase, and collects traps, treasure and the orb directly. Bonus attacks
 * that need a chosen target are held in two public flags, which setEndOfTurn and
 * clearPreviousLevelStatus reset. Tester flags applied in the constructor can override starting
 * stats.
 */
package creatures;

import Gui.GUI;

import Inventory.BackpackSlotType;

import Items.Container;
import Items.Door;
import Items.Item;
import Items.MagicalOrbOfCorruption;
import Items.MysteriousPortal;
import Items.OldBook;
import Items.Potion;
import Items.Scrolls.MagicScroll;
import Items.Trap;
import Items.TrapEffect;
import Items.Treasure;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Skills.SkillType;

import Sound.SoundEffectType;

import game.Game;
import game.GameUtils;
import game.Tester;

import java.io.Serializable;
import java.util.ArrayList;

public class Hero extends Creature implements Serializable {

	/**
	 * Every levelUp sets this; isWaitingForLevelUp reads it and clearLevelUpFlag clears it. The
	 * constructor also clears it after its test level-ups.
	 */
	private boolean levelUpPickRewards = false;
	/**
	 * Set by checkPostPonedAttack when several adjacent monsters leave the target open;
	 * setEndOfTurn and clearPreviousLevelStatus clear it.
	 */
	public boolean postPonedDoubleAttack = false;
	public boolean postPonedFirstStrikeAttack = false;

	/**
	 * Max HP at level 1, kept so calcNewMaxHpForLevel can rebuild max HP from it on each level.
	 */
	private int startHitpointsAtLevel1 = 0;

	public Hero(int maxHP, int baseMinDamage, int baseMaxDamage) {
		super(1, maxHP, baseMinDamage, baseMaxDamage);
		startHitpointsAtLevel1 = maxHP;
		setName("Hero");
		protection = 0;
		gold = 0;

		viewDistanceNumSquares = Game.HERO_START_VIEW_DIST;

		// Tester flags are applied in this order, so a later flag overrides an earlier one: with
		// TF_HERO_HIHP_LODPS and TF_HERO_1_HP both enabled, max HP ends at 1.
		if (Tester.isEnabled(Tester.TF_HERO_UBER_KILLER)) {
			this.baseMinDamage = 5000;
			this.baseMaxDamage = 5000;
		}

		if (Tester.isEnabled(Tester.TF_HERO_RICH)) {
			this.gold = 10000;
		}

		if (Tester.isEnabled(Tester.TF_HERO_SUPER_HEALTH)) {
			setMaxHP(5000);
			currentHP = 5000;
		}

		if (Tester.isEnabled(Tester.TF_HERO_HIHP_LODPS)) {
			setMaxHP(5000);
			currentHP = 5000;
			this.baseMinDamage = 1;
			this.baseMaxDamage = 1;
		}

		if (Tester.isEnabled(Tester.TF_HERO_1_HP)) {
			setMaxHP(1);
			currentHP = 1;
		}

		if (Tester.isEnabled(Tester.TF_HERO_LEVEL_UP_FOR_BOSS_FIGHT)) {
			// Ten levelUp calls take the hero from level 1 to 11; the reward flag they set is
			// cleared right after.
			for (int i = 0; i < 10; i++)
				levelUp();
			levelUpPickRewards = false;

			giveItem(WornItem.createWornItem(WornItemType.Ring));
			giveItem(WornItem.createWornItem(WornItemType.LeatherBoots));
			giveItem(WornItem.createWornItem(WornItemType.LeatherLeggings));
			giveItem(WornItem.createWornItem(WornItemType.LeatherChest));
			giveItem(WornItem.createWornItem(WornItemType.RoundShield));
			giveItem(Weapon.createWeapon(WeaponType.IronSpear, true));

			addRacialSkill(SkillType.ElementalResistance);
			currentHP = getMaxHP();
		}
	}

	@Override
	public String getDescription() {
		return "On your quest to destroy the Magic Black Orb of Corruption.";
	}

	@Override
	public SoundEffectType getDieSound() {
		// A selectedCharacter of 2 picks the female sounds; any other value picks the male ones.
		if (Game.getPlayingState().globalSettings.selectedCharacter == 2)
			return SoundEffectType.hero_died_female;
		else
			return SoundEffectType.hero_died_male;
	}

	@Override
	public void playSufferedDamageSound(int sufferedDamage) {
		if (Game.getPlayingState().globalSettings.selectedCharacter == 2) {
			// Integer percent of max HP: 15 damage against 100 max HP gives 15, over 10, so the
			// heavier sound plays. 10 damage gives exactly 10, so the lighter one plays. 5 percent
			// or less plays nothing.
			if (sufferedDamage * 100 / getMaxHP() > 10) {
				Game.getInstance().getSoundEffectQueue()
						.addToQueue(SoundEffectType.hero_female_getting_hit_2);
			} else if (sufferedDamage * 100 / getMaxHP() > 5) {
				Game.getInstance().getSoundEffectQueue()
						.addToQueue(SoundEffectType.hero_female_getting_hit_1);
			}
		} else {
			if (sufferedDamage * 100 / getMaxHP() > 10) {
				Game.getInstance().getSoundEffectQueue()
						.addToQueue(SoundEffectType.hero_getting_hit_3);
			} else if (sufferedDamage * 100 / getMaxHP() > 5) {
				Game.getInstance().getSoundEffectQueue()
						.addToQueue(SoundEffectType.hero_getting_hit_2);
			}
		}
	}

	public void equipWithStartUpGearAndSkills() {
		// This flag is read directly as a boolean, not through Tester.isEnabled.
		if (Tester.TF_GIVE_HERO_LOTS_OF_STUFF) {
			Tester.giveHeroLotsOfStuff(this);
		}
	}

	public void checkForTrappedContainer(Container container) {
		// An empty container never springs its trap, even when it is flagged as trapped.
		if (!container.isEmpty() && container.isTrapped()) {
			TrapEffect trapEffect = container.getTrapEffect();
			// With DetectTraps the trap is only reported as disarmed, and no effect or damage is
			// applied.
			if (!hasSkill(SkillType.DetectTraps)) {
				Game.getInstance().displayText("The " + container.getName()
						+ " was trapped!\n");
				Game.getInstance().addTrapAnimation(square,
						trapEffect.getEffect());
				// An effect trap applies its damage-over-time effect; otherwise a spiked trap
				// deals direct damage. A trap with neither only shows the message and animation.
				if (trapEffect.getEffect() != null) {
					handleDotAttack(trapEffect.getEffect(), false);
					getController().displayText(
							trapEffect.getEffect().getType().toString()
									+ " trap was triggered!\n");
				} else if (trapEffect.isSpikedTrap()) {
					int damageToSuffer = trapEffect.getDamage(this);
					sufferDamage(damageToSuffer, null, true);
					Game.getInstance().displayText("Spike trap was triggered, "
							+ "causing damage: "
							+ Integer.toString(damageToSuffer) + ".\n");
				}
			} else {
				Game.getInstance()
						.displayText(
								"The " + container.getName()
										+ " was trapped, but you disarmed it!\n");
			}
		}
	}

	/**
	 * Returns true whenever the slot holds an item, even one that is not a potion, scroll or book
	 * and so does nothing. It returns false only for an empty slot.
	 */
	public boolean useItemInBackpack(BackpackSlotType slot) {
		Item item = backpack.getItemAtSlot(slot);
		if (item != null) {
			if (Potion.class.isAssignableFrom(item.getClass())) {
				consumePotionInSlot((Potion) item);
			} else if (MagicScroll.class.isAssignableFrom(item.getClass())) {
				useScrollInSlot((MagicScroll) item);
			} else if (OldBook.class.isAssignableFrom(item.getClass())) {
				// Reading a book consumes it: the skill is added and the book leaves the backpack.
				addRacialSkill(((OldBook) item).getSkill().getType());
				removeItemAtInventorySlotAndUpdateGui(item);
				Game.getInstance().getSoundEffectQueue()
						.addToQueue(SoundEffectType.invoke_magic);
				getController().displayText(
						"You have learned a new skill: '"
								+ ((OldBook) item).getSkill().getName() + "'");
				Game.getInstance().clearAndSetHeroSoftFocus();
				Game.getInstance().refresh(
						GUI.RefreshUsecase.creatureStatsAndHealthChange);
			}
			return true;
		}
		return false;
	}

	@Override
	public int getCreatureSubclassImageIndex() {
		return 0;
	}

	public void clearPreviousLevelStatus() {
		postPonedDoubleAttack = false;
		postPonedFirstStrikeAttack = false;
		resetRemainingMoves();
	}

	/**
	 * Pick-up permission depends only on whether the hero can afford the item.
	 */
	@Override
	public boolean canPickUp(Item item) {
		return isAffordable(item);
	}

	@Override
	public String getNextLevelLimit() {
		return "(Level up at "
				+ Integer.toString(getExpToReachNextLevel()) + ")";
	}

	public boolean isWaitingForLevelUp() {
		return levelUpPickRewards;
	}

	public void clearLevelUpFlag() {
		levelUpPickRewards = false;
	}
	
	@Override
	public int calcNewMaxHpForLevel() {
		// Adds 25 HP per level above 1: a hero who starts with 100 has 150 at level 3.
		return startHitpointsAtLevel1 + (getLevel() - 1) * 25;
	}

	public void levelUp() {
		// The level is raised first so that calcNewMaxHpForLevel already uses the new level.
		setLevel(getLevel() + 1);
		setMaxHP(calcNewMaxHpForLevel());
		baseMinDamage += 1;
		baseMaxDamage += 3;
		Game.getInstance().displayText(
				"Level Up! Welcome to level "
						+ Integer.toString(getLevel()) + ".\n");
		levelUpPickRewards = true;
		// This keeps TF_HERO_SUPER_HEALTH in force, since setMaxHP above would otherwise replace
		// the 5000 HP.
		if (Tester.isEnabled(Tester.TF_HERO_SUPER_HEALTH)) {
			setMaxHP(5000);
			currentHP = 5000;
		}
	}

	/**
	 * Cumulative experience needed to leave each level; index 0 is level 1. With 13 entries, level
	 * 14 is the last: it is never left, and it shows the last limit.
	 */
	int[] levelLimits = { 10, 30, 60, 100, 150, 225, 350, 500, 750,
			1250, 1750, 3500, 5000 };

	@Override
	public int getExpToReachNextLevel() {
		// The level is clamped to the table length: level 1 needs 10, level 13 needs 5000, and
		// level 14 and above still report 5000.
		return levelLimits[Math.min(getLevel(), levelLimits.length) - 1];
	}

	@Override
	public void checkLevelUp() {
		// Raises at most one level per call, so experience that passes several limits needs
		// repeated calls. At level 14 the length check stops further level-ups.
		if (getLevel() <= levelLimits.length && experiencePoints >= getExpToReachNextLevel()) {
			levelUp();
		}
	}

	@Override
	public double getExperiencePercentIntoNextLevel() {
		// Past the table the bar is full. Otherwise progress is measured between the previous
		// limit and this one: level 3 with 45 experience gives (45-30)/(60-30) = 0.5. At level 1
		// it is measured from 0: 5 experience gives 0.5.
		if (level > levelLimits.length) {
			return 1;
		} else if (level >= 2) {
			return (double) (experiencePoints - levelLimits[getLevel() - 2])
					/ (levelLimits[getLevel() - 1] - levelLimits[getLevel() - 2]);
		} else {
			return experiencePoints / (double) (levelLimits[getLevel() - 1]);
		}
	}

	@Override
	public void doEnemyCreaturesSneakCheck() {
		// Only enemies that are on the map, alive, visible, detectable and in line of sight within
		// the 10000 range get a sneak check.
		ArrayList<Monster> enemies = getController().getMonsters();
		for (int i = 0; i < enemies.size(); i++) {
			Creature enemy = enemies.get(i);
			if (enemy.existOnMap() && enemy.isAlive()) {
				if (!enemy.isInvisible(this) && isDetectable(enemy)) {
					if (getController().getLabyrinth().getLosCalculator()
							.checkLosBetweenTwoSquares(square, enemy.square,
									10000, this)) {
						enemy.checkSneak(this);
					}
				}
			}
		}
	}

	@Override
	public Creature getClosestDetectableEnemy() {
		ArrayList<Monster> monsters = getController().getMonsters();
		// 100000 serves as a sentinel above any expected pixel distance. A strict less-than keeps
		// the earlier monster on a tie.
		int shortestDistance = 100000;
		Creature closestEnemy = null;
		for (int i = 0; i < monsters.size(); i++) {
			Creature enemy = monsters.get(i);
			if (enemy.existOnMap() && enemy.isAlive()) {
				if (canSeeTarget(enemy)) {
					int distanceToEnemy = GameUtils.getDistanceInPixels(square,
							enemy.square);
					if (distanceToEnemy < shortestDistance) {
						closestEnemy = enemy;
						shortestDistance = distanceToEnemy;
					}
				}
			}
		}
		// As a side effect, records whether any enemy was seen during this search.
		detectedEnemyLately = closestEnemy != null;
		return closestEnemy;
	}

	/**
	 * Unlike getClosestDetectableEnemy, this ignores visibility and line of sight and leaves
	 * detectedEnemyLately untouched.
	 */
	public Creature getClosestEnemy() {
		ArrayList<Monster> monsters = getController().getMonsters();
		int shortestDistance = 100000;
		Creature closestEnemy = null;
		for (int i = 0; i < monsters.size(); i++) {
			Creature enemy = monsters.get(i);
			int distanceToEnemy = GameUtils.getDistanceInPixels(square,
					enemy.square);
			if (enemy.existOnMap() && enemy.isAlive()) {
				if (distanceToEnemy < shortestDistance) {
					closestEnemy = enemy;
					shortestDistance = distanceToEnemy;
				}
			}
		}
		return closestEnemy;
	}

	public void openLockedItem(Item item, boolean removeFromSquare) {
		// Short-circuiting means unlockItemWithKey is tried only on locked items. The "opened"
		// text appears for unlocked items and for locked ones whose unlock returns false.
		if (!item.isLocked() || !unlockItemWithKey(item)) {
			Game.getInstance().displayText(item.getName() + " opened...\n");
		}
		if (removeFromSquare) {
			// Doors are opened through openDoor on the hero's square; any other item is simply
			// taken off the square.
			if (item instanceof Door) {
				openDoor(square);
			} else {
				square.removeItem();
			}
		}
	}

	public Item itemToPickUpOnSquare() {
		Item item = square.getItem(); // null ok
		// Returns null for an empty square, an item that cannot be picked up, or one invisible to
		// the hero.
		if (item != null && item.canPickUp() && !item.isInvisible(this)) {
			return item;
		}
		return null;
	}

	public String getPossibleItemPickUpOrBuyAction() {
		Item item = itemToPickUpOnSquare();
		if (item != null) {
			// Free items read "Pick Up", and affordable priced items read "Buy Item". Unaffordable
			// items return null, so no action is offered.
			if (item.getCost() == 0) {
				return "Pick Up";
			} else if (isAffordable(item)) {
				return "Buy Item";
			}
		}
		return null;
	}

	@Override
	public void checkPickUpAction() {
		// The caller must ensure the square holds an item, since getClass below would fail on
		// null.
		Item item = square.getItem(); // null not checked
		// Traps, treasure and the orb skip the prompt and go straight to pickUpFromFloor.
		if (!Trap.class.isAssignableFrom(item.getClass())
				&& !Treasure.class.isAssignableFrom(item.getClass())
				&& !MagicalOrbOfCorruption.class.isAssignableFrom(item
						.getClass())) {
			if (Door.class.isAssignableFrom(item.getClass())) {
				openLockedItem(item, true);
			} else if (MysteriousPortal.class.isAssignableFrom(item.getClass())) {
				MysteriousPortal portal = (MysteriousPortal) item;
				openLockedItem(item, true);
				// A portal leaves the mini dungeon only when one is being played and the portal is
				// its exit. Every other portal counts as a newly found mini dungeon.
				if (Game.getPlayingState().playingMiniDungeon
						&& portal.isMiniDungeonExit()) {
					getController().setExitMiniDungeon();
				} else {
					getController().setFoundMiniDungeon();
				}
			} else if (!item.isInvisible(this)) {
				// Visible items get focus. An unaffordable priced item gets focus but no button or
				// prompt, and an invisible item gets nothing.
				Game.getInstance().setItemInFocus(item, square, true, null);

				if (item.getCost() == 0) {
					Game.getInstance().enablePickUpOrBuyButton("Pick Up");
					Game.getInstance().displayText(
							"Pick up " + item.getName() + "?\n");
				} else if (isAffordable(item)) {
					Game.getInstance().enablePickUpOrBuyButton("Buy Item");
					Game.getInstance().displayText(
							"Buy " + item.getName() + "? Cost "
									+ Integer.toString(item.getCost())
									+ " gold.\n");
				}
			}
		} else {
			pickUpFromFloor(item);
		}
	}

	public void checkPostPonedAttack(boolean isDoubleAttack) {
		String attackType = (isDoubleAttack ? "Double Attack"
				: "First Strike Attack");
		int[] enemyDirections = GameUtils.getAdjacentMonsterDirections(Game
				.getInstance().getLabyrinth(), square);
		if (enemyDirections != null && enemyDirections.length > 0) {
			// A single adjacent monster is attacked at once. With several, a flag is set so a
			// target can be chosen later. With none, the attack is dropped.
			if (enemyDirections.length == 1) {
				attack(
						GameUtils.getMonsterInDirection(Game.getInstance()
								.getLabyrinth(), square, enemyDirections[0]),
						enemyDirections[0], AttackType.Melee);
				Game.getInstance().displayText(
						"(" + getName() + " did a " + attackType + ")\n");
			} else {
				if (isDoubleAttack) {
					postPonedDoubleAttack = true;
				} else {
					postPonedFirstStrikeAttack = true;
				}
				System.out.println("Remaining " + attackType);
				Game.getInstance().displayText(
						"Choose a target for " + attackType + "\n");
			}
		}
	}

	public boolean hasPostPonedAttack() {
		return postPonedFirstStrikeAttack || postPonedDoubleAttack;
	}

	@Override
	public void setEndOfTurn() {
		super.setEndOfTurn();
		// Zeroing moves and dropping pending bonus attacks stops them carrying into the next turn.
		setRemainingMoves(0);
		postPonedFirstStrikeAttack = false;
		postPonedDoubleAttack = false;
	}

	@Override
	public int getPreferredWalkingDir() {
		// Picks a random direction from 1 to 4.
		return Game.diceRoller.nextInt(4) + 1;
	}

	@Override
	public void setEngagedInFight() {
		// Passes fightStarted as true; the returned continue-or-stop value is ignored here.
		checkAutoMoveStrategyConditionOK(true);
	}

	public boolean checkAutoMoveStrategyConditionOK(boolean fightStarted) {
		// A true result means auto-move may go on. StopWhenEngagedInFight stops only when a fight
		// just started, clearing the path and the engaged flag. StopWhenAdjacentEnemy stops
		// whenever any enemy is adjacent.
		switch (autoMoveStrategy) {
		case NeverStop:
			return true;
		case StopWhenEngagedInFight:
			if (fightStarted) {
				setPath(null);
				engagedInFight = false;
				return false;
			}
			return true;
		case StopWhenAdjacentEnemy:
			if (getAllAdjacentEnemies().size() > 0) {
				setPath(null);
				return false;
			} else {
				return true;
			}
		default:
			return true;
		}
	}

}
