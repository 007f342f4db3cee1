/*
 * Defines the bow, a two-handed ranged weapon with range 5 that cannot fight in melee. It starts
 * with a random stock of arrows that sets its base value. Each removeAmmo call uses up one arrow,
 * and the bow counts as out of ammo at zero or below. It can gain a fixed batch of extra arrows
 * only once. Magic bows draw from their own pools of skills and effects.
 */
package Items.Weapons;

import Effects.EffectType;

import Skills.SkillType;

import game.GameUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class Bow extends WeaponPiercing {

    public static final int BOW_MASTER_EXTRA_ARROWS = 15;

    int ammo;
    boolean extraAmmoCrafted = false; // extra ammo can only be crafted once

    public Bow(boolean allowMagicWeapon) {
        super(WeaponType.Bow);

        setNameAndDamageWithLevelAdjustment("Bow", 1, 10);
        this.setName("Bow");

        ammo = Weapon.diceRoller.nextInt(11) + 10; // 10 to 20
        // The value scales with the arrow count: 10 arrows give 40, and 20 give 80.
        this.setBaseValue(4 * ammo);
        range = 5;
        twoHanded = true;

        if (allowMagicWeapon) {
            SkillType[] allowedSkills = new SkillType[]{SkillType.KnockBack,
                SkillType.BowMaster,
                SkillType.StingingPoison,
                SkillType.Sneak,
                SkillType.Scout};

            EffectType[] allowedDotEffects = new EffectType[]{EffectType.Poison,
                EffectType.Fire,
                EffectType.Cold};

            ArrayList<SkillType> skills = new ArrayList<>(Arrays.asList(allowedSkills));
            ArrayList<EffectType> effects = new ArrayList<>(Arrays.asList(allowedDotEffects));

            this.assignMagicEnchantmentsRandomly(skills, effects);
        }
    }

    @Override
    public boolean isMelee() {
        // A Bow can never be used in melee
        return false;
    }

    /**
     * Adds extra arrows, only once per Bow
     */
    public void craftExtraAmmo() {
        if (!extraAmmoCrafted) {
            // With 12 arrows left this gives 27, and the flag blocks any second call.
            ammo += BOW_MASTER_EXTRA_ARROWS;
            extraAmmoCrafted = true;
        }
    }

    /**
     * Keep track of Arrows
     */
    public void removeAmmo() {
        // Nothing stops ammo going below zero; outOfAmmo tests for zero or below, so a negative
        // count still reads as empty.
        ammo--;
    }

    /**
     * Returns true if no arrows are left
     */
    public boolean outOfAmmo() {
        return ammo <= 0;
    }

    @Override
    public String[] getDescription() {

        String[] descriptionStrings = new String[]{
            "",
            "Can attack from range " + Integer.toString(range) + ".",
            "Can NOT be used for melee combat (adjacent squares).",
            "Arrows/Durability Left: " + Integer.toString(ammo)
        };

        String[] fromParents = super.getDescription();
        return GameUtils.concat(fromParents, descriptionStrings);
    }

}
