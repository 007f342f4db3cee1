/*
 * Acts as a static test harness that other game code reads to change how a session runs. The main
 * switch is the int bitmask testFlags, made from the TF_ power-of-two constants. Separate public
 * booleans, a monster count and type, and a mini-dungeon choice sit beside it. checkTestFlags is
 * the entry point and does nothing unless testMode is true; otherwise it runs testCase_Custom,
 * which writes to Game and to the fields here. The remaining methods place batches of items on
 * random or fixed squares of a Labyrinth, or hand items and skills to a Hero. All state is static,
 * so a setting lasts for the whole process until something changes it.
 */
package game;

import Effects.Cold;
import Effects.Disease;
import Effects.EffectType;
import Effects.Fear;
import Effects.Fire;
import Effects.LifeDrain;
import Effects.Poison;
import Effects.Web;

import Enchantments.Invisibility;
import Enchantments.Speed;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.GoldChest;
import Items.GoldSack;
import Items.HealingPotion;
import Items.OldBook;
import Items.Scrolls.InvisibilityScroll;
import Items.Scrolls.SummonScroll;
import Items.TrapFakedGold;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.Amulet;
import Items.WornItems.Ring;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Map.Labyrinth;
import Map.MiniDungeon;

import Skills.Skill;
import Skills.SkillType;

import creatures.Hero;
import creatures.MonsterType;

public class Tester {

    /**
     * Starts at 0, meaning no test behaviour is selected; it is only changed through the methods
     * below.
     */
    static int testFlags = 0;
    /**
     * Each constant is a distinct single bit, from 0x1 up to 0x4000, so any mix of them combines
     * with | into one int and can be tested on its own.
     */
    public static final int TF_QUICK_START = 0x1;
    public static final int TF_SIMPLE_MAP = 0x2;
    public static final int TF_IGNORE_LOS = 0x4;
    public static final int TF_HERO_HIHP_LODPS = 0x8;
    public static final int TF_HERO_AUTO_MOVE = 0x10;
    public static final int TF_HERO_1_HP = 0x20;
    public static final int TF_HERO_RICH = 0x40;
    public static final int TF_HERO_UBER_KILLER = 0x80;
    public static final int TF_HERO_SUPER_HEALTH = 0x100;
    public static final int TF_MONSTERS_SINGLE_TYPE = 0x200;
    public static final int TF_WORLD_VIEW_ENABLED = 0x400;
    public static final int TF_MONSTERS_ONE_OF_EACH = 0x800;
    public static final int TF_WEAPONS_ONE_OF_EACH = 0x1000;
    public static final int TF_WORN_ONE_OF_EACH = 0x2000;
    public static final int TF_HERO_LEVEL_UP_FOR_BOSS_FIGHT = 0x4000;

    // items flags
    public static boolean TF_NO_ITEMS = false;
    /**
     * These switches are plain booleans rather than mask bits, so addFlag, removeFlag and
     * isEnabled never touch them; they are set by direct assignment, as testCase_Custom does.
     */
    public static boolean TF_GIVE_HERO_LOTS_OF_STUFF = false;
    public static boolean TF_ADD_LOTS_OF_STUFF_ON_THE_GROUND = false;

    public static boolean TF_HERO_AI_ENABLED = false;
    public static boolean TF_IGNORE_VIEW_DISTANCE = false;

    /**
     * Meant to be read with monsterType; setMonsterSingleType sets both together with the
     * TF_MONSTERS_SINGLE_TYPE bit.
     */
    public static int numMonstersToSpawn = 0;
    public static MonsterType monsterType;

    /**
     * testCase_Custom sets this flag together with testMiniDungeonType, so the type is filled in
     * whenever the custom case turns the flag on.
     */
    public static boolean TEST_SPECIAL_MINI_DUNGEON = false;
    public static MiniDungeon.MiniDungeonType testMiniDungeonType;

    /**
     * Gates checkTestFlags and testHookAfterFirstHeroMove; while it is false, neither method
     * changes any state.
     */
    public static boolean testMode = false;
    public static boolean betaTestingEnabled = true;
    public static boolean cheatKeysEnabled = false;

    // call this from game; applies the custom test case flags when in test mode
    public static void checkTestFlags() {
        if (!testMode) {
            return;
        }
        testCase_Custom();
    }

    /**
     * Needs Game.getPlayingState() to return a live object, because its dungeonLevel is written
     * directly. Any bits already in testFlags are kept, since it only adds bits.
     */
    public static void testCase_Custom() {

        TEST_SPECIAL_MINI_DUNGEON = true;
        testMiniDungeonType = MiniDungeon.MiniDungeonType.ThievesDen;

        // The start level is set first and then copied into the playing state; in the reverse
        // order the copy would pick up the old value.
        Game.DUNGEON_LEVEL_TO_START = 1;
        Game.getPlayingState().dungeonLevel = Game.DUNGEON_LEVEL_TO_START;
        // HERO
        addFlag(Tester.TF_QUICK_START);

        TF_GIVE_HERO_LOTS_OF_STUFF = true;
        TF_ADD_LOTS_OF_STUFF_ON_THE_GROUND = true;

        // Sets two bits in one call: 0x8 | 0x100 gives 0x108.
        addFlag(Tester.TF_HERO_HIHP_LODPS | Tester.TF_HERO_SUPER_HEALTH);

        // MONSTERS
        setMonsterSingleType(2, MonsterType.Orc);

        // This method never sets TF_IGNORE_LOS, so the view distance changes only if that bit was
        // set earlier through setFlags or addFlag.
        if (isEnabled(Tester.TF_IGNORE_LOS)) {
            Game.HERO_START_VIEW_DIST = 8;
        }
    }

    /**
     * Follows the same steps as testCase_Custom, with the AI switch on and the start level passed
     * in. levelToStart is stored without a range check.
     */
    public static void testCase_RunAIFullGameQuickStart(int levelToStart) {
        TF_HERO_AI_ENABLED = true;
        Game.DUNGEON_LEVEL_TO_START = levelToStart;

        Game.getPlayingState().dungeonLevel = Game.DUNGEON_LEVEL_TO_START;
        addFlag(Tester.TF_QUICK_START);

        // 0x40 | 0x80 | 0x100 gives 0x1C0, which is ORed into the current mask.
        addFlag(Tester.TF_HERO_RICH | Tester.TF_HERO_UBER_KILLER | Tester.TF_HERO_SUPER_HEALTH);

        if (isEnabled(Tester.TF_IGNORE_LOS)) {
            Game.HERO_START_VIEW_DIST = 8;
        }
    }

    public static void testHookAfterFirstHeroMove(Hero hero) {
        if (!testMode) {
            return;
        }
    }

    /**
     * Sets the bit with |=, so other bits stay as they were. The count and type are stored exactly
     * as given, without checks.
     */
    public static void setMonsterSingleType(int numberOfMonstersToSpawn, MonsterType type) {
        testFlags |= Tester.TF_MONSTERS_SINGLE_TYPE;
        monsterType = type;
        numMonstersToSpawn = numberOfMonstersToSpawn;
    }

    /**
     * The TF_MONSTERS_SINGLE_TYPE bit is left alone, so both monster bits can be set at once.
     * Which one takes effect is decided by the code that reads them.
     */
    public static void setMonsterOneOfEach() {
        testFlags |= Tester.TF_MONSTERS_ONE_OF_EACH;
    }

    /**
     * Replaces the whole mask and drops any bits added before. Call it before addFlag-based setup,
     * not after.
     */
    public static void setFlags(int flags) {
        testFlags = flags;
    }

    public static int getFlags() {
        return testFlags;
    }

    /**
     * True when any of the given bits is set, not all of them. For example, with the mask at 0x8,
     * isEnabled(0x8 | 0x100) computes 0x8 & 0x108 = 0x8, which is greater than 0, so it returns
     * true.
     */
    public static boolean isEnabled(int flags) {
        return (testFlags & flags) > 0;
    }

    /**
     * ORing is idempotent, so adding a bit that is already set changes nothing.
     */
    public static void addFlag(int flag) {
        testFlags |= flag;
    }

    /**
     * ANDs with the complement, so only the given bits are cleared. For example, a mask of 0x108
     * with removeFlag(0x8) becomes 0x100.
     */
    public static void removeFlag(int flag) {
        testFlags &= ~flag;
    }

    /**
     * Each call to addItemToRandomSquare places one new item. This call places a ring, a gold sack
     * and a gold chest.
     */
    public static void addLotsOfStuffOnTheGround(Labyrinth labyrinth) {
        for (int i = 0; i < 1; i++) {
            labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.Ring));
        }

        labyrinth.addItemToRandomSquare(new GoldSack());
        labyrinth.addItemToRandomSquare(new GoldChest());
    }

    /**
     * The PickLock skill is added first, then one skill book, one summon scroll, three
     * invisibility scrolls and two healing potions. The numbers passed to the constructors are
     * used as given.
     */
    public static void giveHeroLotsOfStuff(Hero hero) {

        // skills
        giveHeroSkills(hero);
        hero.giveItem(new OldBook(new Skill(SkillType.GiantsHealth)));
        hero.giveItem(new SummonScroll());
        // A new scroll object is made on each pass, so the hero gets three separate items rather
        // than one reference three times.
        for (int i = 0; i < 3; i++) {
            hero.giveItem(new InvisibilityScroll(500));
        }

        hero.giveItem(new HealingPotion(20));
        hero.giveItem(new HealingPotion(50));
    }

    private static void giveHeroWeapons(Hero hero) {
    }

    /**
     * Hands the hero a six-piece plate set with a tower shield. Whether the pieces end up worn or
     * only carried is up to Hero.giveItem.
     */
    private static void giveHeroFullPlateAndTowerShield(Hero hero) {
        hero.giveItem(WornItem.createWornItem(WornItemType.PlateGloves));
        hero.giveItem(WornItem.createWornItem(WornItemType.PlateBoots));
        hero.giveItem(WornItem.createWornItem(WornItemType.PlateLeggings));
        hero.giveItem(WornItem.createWornItem(WornItemType.PlateChest));
        hero.giveItem(WornItem.createWornItem(WornItemType.PlateHelm));
        hero.giveItem(WornItem.createWornItem(WornItemType.TowerShield));
    }

    private static void giveHeroFullLeatherAndRoundShield(Hero hero) {
        hero.giveItem(WornItem.createWornItem(WornItemType.LeatherGloves));
        hero.giveItem(WornItem.createWornItem(WornItemType.LeatherBoots));
        hero.giveItem(WornItem.createWornItem(WornItemType.LeatherLeggings));
        hero.giveItem(WornItem.createWornItem(WornItemType.LeatherChest));
        hero.giveItem(WornItem.createWornItem(WornItemType.LeatherHelm));
        hero.giveItem(WornItem.createWornItem(WornItemType.RoundShield));
    }

    private static void giveHeroFullCloth(Hero hero) {
        hero.giveItem(WornItem.createWornItem(WornItemType.ClothGloves));
        hero.giveItem(WornItem.createWornItem(WornItemType.ClothBoots));
        hero.giveItem(WornItem.createWornItem(WornItemType.ClothLeggings));
        hero.giveItem(WornItem.createWornItem(WornItemType.ClothChest));
        hero.giveItem(WornItem.createWornItem(WornItemType.ClothHelm));

    }

    private static void giveHeroMisc(Hero hero) {
        hero.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern));
        hero.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Torch));
        hero.giveItem(GeneralItem.getNewGeneralItemOfType(GeneralItemType.TeleportScroll));
        // The cast relies on createWornItem returning a Ring for WornItemType.Ring; any other
        // class would throw ClassCastException here.
        Ring ringOfExtremePower = (Ring) WornItem.createWornItem(WornItemType.Ring);
        ringOfExtremePower.addItemSkillWithValue(SkillType.DoubleAttack, 61, true);
        ringOfExtremePower.addItemSkillWithValue(SkillType.KnockBack, 50, true);
        ringOfExtremePower.addItemSkill(SkillType.Reach);
        ringOfExtremePower.addItemSkillWithValue(SkillType.MightySwing, 30, true);
        ringOfExtremePower.addItemSkillWithValue(SkillType.HpRegen, 3, true);
        ringOfExtremePower.setSpellEnchantment(new Invisibility());
        hero.giveItem(ringOfExtremePower);
    }

    private static void giveHeroAllDoTs(Hero hero) {
        // Both effects are passed to handleDotAttack with true, straight onto the hero, without
        // any attacker.
        hero.handleDotAttack(new Cold(2, 0, 100), true);
        hero.handleDotAttack(new Fire(5, 30, 100), true);
    }

    private static void giveHeroSkills(Hero hero) {
        hero.addRacialSkill(SkillType.PickLock);
    }

    /**
     * Places 17 weapons: a plain one-handed axe, an axe with Web and DoubleAttack, a dagger with
     * Web and Poison, then one each of the other fourteen types. Every createWeapon call gets true
     * as its second argument.
     */
    public static void addAllWeapons(Labyrinth labyrinth) {
        // test weapons
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.AxeOneH, true));
        Weapon axe = Weapon.createWeapon(WeaponType.AxeOneH, true);
        axe.addItemEffect(EffectType.Web);
        axe.addItemSkill(SkillType.DoubleAttack, true);
        labyrinth.addItemToRandomSquare(axe);
        Weapon dagger = Weapon.createWeapon(WeaponType.Dagger, true);
        dagger.addItemEffect(EffectType.Web);
        dagger.addItemEffect(EffectType.Poison);
        labyrinth.addItemToRandomSquare(dagger);
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.BattleAxe, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.Bow, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.ChainMace, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.Club, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.Flail, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.Halberd, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.MorningStar, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.Scythe, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.Staff, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.Sword, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.IronSpear, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.WoodenSpear, true));
        labyrinth.addItemToRandomSquare(Weapon.createWeapon(WeaponType.WarHammer, true));
    }


    public static void addFullClothArmor(Labyrinth labyrinth) {
        //testing armors
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.ClothChest));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.ClothHelm));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.ClothLeggings));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.ClothGloves));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.ClothBoots));
    }
    public static void addFullLeatherArmor(Labyrinth labyrinth) {
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.LeatherChest));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.LeatherHelm));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.LeatherLeggings));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.LeatherGloves));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.LeatherBoots));
    }
    public static void addFullPlateArmor(Labyrinth labyrinth) {
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.PlateChest));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.PlateHelm));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.PlateLeggings));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.PlateGloves));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.PlateBoots));
    }

    /**
     * Places 15 pieces in total, five each of cloth, leather and plate. Only chest, helm,
     * leggings, gloves and boots are included, with no shields.
     */
    public static void addAllArmor(Labyrinth labyrinth) {
        addFullClothArmor(labyrinth);
        addFullLeatherArmor(labyrinth);
        addFullPlateArmor(labyrinth);
    }



    /**
     * Places six general items: four potions (cure-all, cure-disease, cure-poison, healing) and
     * two scrolls (invisibility, speed).
     */
    public static void addAllPotions(Labyrinth labyrinth) {
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.InvisibilityScroll));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.CureAllPotion));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.CureDiseasePotion));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.CurePoisonPotion));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.HealingPotion));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.SpeedScroll));
    }

    /**
     * Places six plain worn items first: two rings, two amulets, a round shield and a tower
     * shield. It then adds a ring with HpRegen and an amulet with spell enchantments.
     */
    public static void addShieldsRingsAndAmulets(Labyrinth labyrinth) {
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.Ring));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.Ring));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.Amulet));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.Amulet));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.RoundShield));
        labyrinth.addItemToRandomSquare(WornItem.createWornItem(WornItemType.TowerShield));
        // The cast holds only if createWornItem returns a Ring for this type, and the Amulet cast
        // below depends on the same kind of rule.
        Ring ring = (Ring) WornItem.createWornItem(WornItemType.Ring);
        ring.addItemSkillWithValue(SkillType.HpRegen, 3, true);
        labyrinth.addItemToRandomSquare(ring);

        Amulet amulet = (Amulet) WornItem.createWornItem(WornItemType.Amulet);
        amulet.setSpellEnchantment(new Invisibility());
        amulet.setSpellEnchantment(new Speed(20, 1));
        labyrinth.addItemToRandomSquare(amulet);
    }

    /**
     * Uses fixed coordinates, so the labyrinth must have squares up to x = 12 and y = 10. It must
     * also have at least one monster, because the life-drain trap is built from the first entry of
     * getMonsters().
     */
    public static void addTraps(Labyrinth labyrinth) {

        // This first trap uses the one-argument constructor, with no effect; the other six traps
        // each get the effect from a trap factory.
        labyrinth.getSquareFromXY(3, 3).addItem(new TrapFakedGold(null));
        labyrinth.getSquareFromXY(2, 2).addItem(new TrapFakedGold(null, Poison.createPoisonTrapEffect()));
        labyrinth.getSquareFromXY(6, 2).addItem(new TrapFakedGold(null, Fire.createFireTrapEffect()));
        labyrinth.getSquareFromXY(9, 2).addItem(new TrapFakedGold(null, Cold.createColdTrapEffect()));
        labyrinth.getSquareFromXY(12, 2).addItem(new TrapFakedGold(null, Disease.createDiseaseTrapEffect()));

        // The life-drain effect takes a creature, and the first monster in the labyrinth's list is
        // the one passed.
        labyrinth.getSquareFromXY(2, 10).addItem(new TrapFakedGold(null, LifeDrain.createLifeDrainTrapEffect(labyrinth.getMonsters().get(0))));
        labyrinth.getSquareFromXY(6, 10).addItem(new TrapFakedGold(null, Fear.createFearTrapEffect()));
        labyrinth.getSquareFromXY(10, 10).addItem(new TrapFakedGold(null, Web.createTrapEffect()));
    }

    /**
     * Places five general items on random squares: a lantern, a torch, a teleport scroll, a
     * healing potion and a key.
     */
    private static void addAllMiscItems(Labyrinth labyrinth) {
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Lantern));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Torch));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.TeleportScroll));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.HealingPotion));
        labyrinth.addItemToRandomSquare(GeneralItem.getNewGeneralItemOfType(GeneralItemType.Key));
    }
}
