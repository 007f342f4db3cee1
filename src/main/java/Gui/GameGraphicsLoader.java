/*
 * Loads the game's images from classpath resources, keeps them in arrays indexed by enum ordinals
 * or bitmasks, and hands them out through getters. A single shared instance is built by
 * createInstance. Its constructor loads the HUD frames, effects, conditions, enchantments, items,
 * full hero portraits, monsters, armor and weapons, and it asks Game.getInstance() for the square
 * size, so the game object must exist first. Per-level graphics come from loadLevelGraphics, which
 * setNewLevel also calls: floor tiles, wall segments cut from one composite sheet, doorways, door
 * and chest images, and hero sprites. loadLevelGraphics writes into generalItemImages, so the
 * constructor must have run before it. The light source overlay is built lazily and cached until
 * setNewLevel clears it, and backgrounds and the mini dungeon floor tile are read on demand per
 * game state.
 */
package Gui;

import Effects.EffectType;

import Inventory.EquipmentSlotType;

import Items.Door;
import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Item;
import Items.ItemSubClassType;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Map.Level;
import Map.Square;

import creatures.Creature;
import creatures.MonsterType;

import game.Achievements;
import game.Game;
import game.GameState;
import game.MenuAction;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Most getters return the cached BufferedImage objects themselves rather than copies, so anything
 * drawn onto a returned image shows up for every later caller.
 */
public class GameGraphicsLoader {

    /**
     * One visible/shadow pair per dungeon level, read by getFloorImage at index dungeon level
     * minus one; the constructor sizes it to Game.MAX_DUNGEON_LEVELS.
     */
    private BackgroundImage[] floorImages;

    // Level graphics: wall and floor formations loaded from a file to an array.
    private BufferedImage[] fogOfWarFormations;
    /**
     * Sixteen entries indexed by a wall bitmask 0 to 15: entries 0 to 14 are cropped from
     * compositeWallStructure at the matching table offset, and entry 15 is the separate middle
     * wall image.
     */
    private BufferedImage[] wallSegments;
    /**
     * Doorway images cropped at offsets 15 to 18 of the composite; getDoorway returns the open
     * ones, and the closed ones also serve as door item images.
     */
    private BufferedImage doorWayOpenNorthSouth;
    private BufferedImage doorWayOpenEastWest;
    private BufferedImage doorWayClosedNorthSouth;
    private BufferedImage doorWayClosedEastWest;
    /**
     * Returned by getFloorTileBaseImage for any index outside 1 to levelSpecificTiles.length.
     */
    private BufferedImage levelBaseFloorTile;
    /**
     * Extra floor tiles of the current level, one per Level.getNumberOfBaseTilesForLevel, stored
     * at tile number minus one.
     */
    private BufferedImage[] levelSpecificTiles;
    /**
     * Set by loadMiniDungeonBackgroundTile and returned for every floor index while the game is
     * inside a mini dungeon.
     */
    private BufferedImage miniDungeonBackgroundTile;
    /**
     * Source sheet of the current level; only read while loadLevelGraphics crops segments and
     * doorways out of it.
     */
    private BufferedImage compositeWallStructure;

    // Offsets of the wall segments and doorways inside the composite wall structure image.
    Point[] wallStructureSegmentOffsetsOld = {
        new Point(120, 120),
        new Point(120, 0),
        new Point(180, 180),
        new Point(240, 0),
        new Point(60, 120),
        new Point(60, 0),
        new Point(60, 240),
        new Point(240, 240),
        new Point(0, 120),
        new Point(0, 0),
        new Point(0, 60),
        new Point(60, 60),
        new Point(0, 240),
        new Point(120, 240),
        new Point(240, 60),
        new Point(180, 0),
        new Point(0, 180),
        new Point(240, 180),
        new Point(240, 120),
    };

    /**
     * Same index meaning as the old table, used for every level except 6 and 7; some indices share
     * an offset, e.g. 0 and 1 both crop at (120, 0) and so yield identical images.
     */
    Point[] wallStructureSegmentOffsetsNew3D = {
        new Point(120, 0),
        new Point(120, 0),
        new Point(180, 60),
        new Point(240, 0),
        new Point(60, 0),
        new Point(60, 0),
        new Point(240, 180),
        new Point(240, 180),
        new Point(60, 60),
        new Point(0, 0),
        new Point(0, 60),
        new Point(120, 120),
        new Point(0, 180),
        new Point(0, 180),
        new Point(240, 60),
        new Point(180, 0),
        new Point(0, 120),
        new Point(240, 120),
        new Point(60, 180),
    };

    /**
     * Indexed by GuiMiscImgResource ordinal; only the resources the constructor assigns are
     * non-null, every other ordinal stays null.
     */
    private BufferedImage[] miscImgResources;
    /**
     * Set to 6 by every loadLevelGraphics call whatever the level, and 0 before the first level
     * load.
     */
    private int tileBaseImageNumTiles;

    // Light source overlay images.
    private BufferedImage circularLightSourceOverlay = null;
    /**
     * Unpositioned light radius image, kept so the positioned overlay can be rebuilt for a new
     * offset without recomputing the radius.
     */
    private BufferedImage lightSourceOverlayRadiusImage = null;

    // Game object images
    private BufferedImage[] monsterImages;
    /**
     * Same MonsterType ordinal indexing as monsterImages; getBigCreatureImage falls back to the
     * small image when an entry here is null.
     */
    private BufferedImage[] monsterBigImages;
    private BufferedImage[] weaponImages;
    /**
     * Large weapon images; getBigItemImage returns these for weapons with no null fallback.
     */
    private BufferedImage[] weaponBigImages;
    private BufferedImage[] wornItemImages;
    /**
     * Large armor images; a null entry makes getBigItemImage fall back to the 90x90 image.
     */
    private BufferedImage[] wornItemBigImages;

    /**
     * Indexed by GeneralItemType ordinal; the Door, DoorEastWest and ChestContainer entries are
     * replaced on each level load, and several trap entries share or drop images.
     */
    private BufferedImage[] generalItemImages;
    /**
     * Level specific large door picture, used by getBigItemImage for Door items once a level has
     * been loaded.
     */
    private BufferedImage doorBigImage;
    /**
     * One entry per EquipmentSlotType except the last, so only ordinals below values().length - 1
     * index this array.
     */
    private BufferedImage[] equipmentSlotImages;
    /**
     * Indexed by EffectType ordinal like damageEffectImages, but read from the conditions folder;
     * the Web entry holds the web overlay instead.
     */
    private BufferedImage[] conditionsImages;
    /**
     * Indexed by EnchantmentType ordinal, one png per constant.
     */
    private BufferedImage[] enchantmentImages;

    // buttons
    private BufferedImage[] buttonImages;

    // Damage effect images.
    private BufferedImage[] damageEffectImages;
    /**
     * Web effect image scaled to one square at 40% opacity; the web condition, the TrapWeb item
     * and getWebImage share this one object.
     */
    private BufferedImage webOverlayImage = null;
    /**
     * Dark overlay last built by createPreCalcedBackground.
     */
    private BufferedImage overlayImage;

    private BufferedImage keyCounterImage = null;
    private BufferedImage shopSignImage = null;
    private BufferedImage shopTileImage = null;
    /**
     * Small and large sprites of the selected character, reloaded by loadHeroImages on every level
     * load.
     */
    private BufferedImage heroImage = null;
    private BufferedImage heroBigImage = null;
    /**
     * Three full hero portraits from hero_full_1 to hero_full_3, indexed 0 to 2 by getHeroImage.
     */
    private BufferedImage[] heroFullImage = null;
    /**
     * Only used to widen button images in getLoadedButtonImage; set once, by the constructor.
     */
    double scaleFactor = 1.0;

    /**
     * Reads a classpath resource; on IOException it prints the name and stack trace and returns
     * null, so callers must handle a null image.
     */
    public BufferedImage loadImage(String fileName) {
        BufferedImage image = null;
        try {
            image = ImageIO.read(getClass().getClassLoader().getResource(fileName));
        } catch (IOException ex) {
            System.out.println("Could not find file: " + fileName);
            ex.printStackTrace();
        }
        return image;
    }

    public void loadHeroImages() {
        // The selected character index is zero based while file numbers start at 1: index 0 loads
        // hero_1_60x60.png and hero_1_300x300.png.
        int selectedCharacter = Game.getPlayingState().globalSettings.getSelectedCharater();
        try {
            heroImage = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/creatures/hero_" + Integer.toString(selectedCharacter + 1) + "_60x60.png"));
            heroBigImage = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/creatures/hero_" + Integer.toString(selectedCharacter + 1) + "_300x300.png"));
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Could not find file.");
        }
    }

    /**
     * Every read shares one try block, so an IOException stops the remaining loads of this call
     * and leaves the later fields as they were.
     */
    public final void loadLevelGraphics(int level) {
        try {
            loadHeroImages();

            // The count reported by getFloorTileBaseImageNumTiles is fixed here and does not
            // follow numBaseTiles.
            tileBaseImageNumTiles = 6;
            // Example for level 3: base tile 1-3.png and chest image ChestContainer_3.png; writing
            // into generalItemImages needs the array the constructor allocates.
            levelBaseFloorTile = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/floorTiles/1-" + Integer.toString(level) + ".png"));
            generalItemImages[GeneralItemType.ChestContainer.ordinal()] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/items/ChestContainer_" + Integer.toString(level) + ".png"));

            // Example: level 3 with 2 base tiles loads 2-3-1_w_bkg.png into slot 0 and
            // 2-3-2_w_bkg.png into slot 1.
            int numBaseTiles = Level.getNumberOfBaseTilesForLevel(level);
            levelSpecificTiles = new BufferedImage[numBaseTiles];
            for (int i = 0; i < numBaseTiles; i++) {
                String baseTilefileName = "resources/graphics/levelTiles/floorTiles/2-"
                        + Integer.toString(level) + "-" + Integer.toString(i + 1) + "_w_bkg.png";
                levelSpecificTiles[i] = ImageIO.read(getClass().getClassLoader().getResource(baseTilefileName));
            }

            // Cut the wall segments and doorway images out of the level's composite wall structure image.
            compositeWallStructure
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/wallStructures/Wall_Structure_" + Integer.toString(level) + ".png"));
            // Slot 15 is filled separately below, so the loop fills slots 0 to 14 only.
            wallSegments = new BufferedImage[16];
            for (int i = 0; i < 15; i++) {
                wallSegments[i] = createWallSegments(compositeWallStructure, i, level);
            }

            // The same WallMiddle_1 file is used on every level, unlike the level numbered sheets
            // around it.
            wallSegments[15] // structure for horisontal or vertical wall @ middle.
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/wallStructures/WallMiddle_1.png"));
            // Table offsets 15 to 18 come after the 15 wall segments, and the order here (open
            // north-south, closed east-west, open east-west, closed north-south) must match those
            // entries in both tables.
            doorWayOpenNorthSouth = createWallSegments(compositeWallStructure, 15, level);
            doorWayClosedEastWest = createWallSegments(compositeWallStructure, 16, level);
            doorWayOpenEastWest = createWallSegments(compositeWallStructure, 17, level);
            doorWayClosedNorthSouth = createWallSegments(compositeWallStructure, 18, level);

            // Closed doorways are also used as the Door and DoorEastWest item images.
            generalItemImages[GeneralItemType.Door.ordinal()] = doorWayClosedNorthSouth;
            generalItemImages[GeneralItemType.DoorEastWest.ordinal()] = doorWayClosedEastWest;

            // Door_<level>.png, e.g. Door_3.png, replaces the previous level's large door picture.
            doorBigImage = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/wallStructures/Door_" + Integer.toString(level) + ".png"));

            System.out.println("All level graphics loaded.");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Could not find file.");
        }
    }

    /**
     * Single shared instance; null until createInstance runs.
     */
    private static GameGraphicsLoader gameGraphicsLoader;

    /**
     * Builds the loader only on the first call; later calls keep the existing instance and their
     * scaleFactor has no effect.
     */
    public static void createInstance(double scaleFactor) {
        if (gameGraphicsLoader == null) {
            gameGraphicsLoader = new GameGraphicsLoader(scaleFactor);
        }
    }

    /**
     * Returns null if createInstance has not been called yet.
     */
    public static GameGraphicsLoader getInstance() {
        return gameGraphicsLoader;
    }

    /**
     * All level independent images load inside one try block, so an IOException stops loading at
     * that point and every array assigned after it stays null. createOverlayItemImage reads the
     * square size from Game.getInstance(), so the game instance must exist before createInstance.
     */
    private GameGraphicsLoader(double scaleFactor) {

        this.scaleFactor = scaleFactor;

        System.out.println("Loading the grahics");
        try {
            // Loading all misc images needed (frame, etc)
            miscImgResources = new BufferedImage[GuiMiscImgResource.values().length];
            // File names are the enum constant's name plus a fixed extension that differs per
            // resource (jpg or png), so renaming a GuiMiscImgResource constant means renaming its
            // file too.
            miscImgResources[GuiMiscImgResource.FrameMenuButton.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FrameMenuButton.toString() + ".jpg"));
            miscImgResources[GuiMiscImgResource.FrameView.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FrameView.toString() + ".png"));
            miscImgResources[GuiMiscImgResource.FrameWorldMap.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FrameWorldMap.toString() + ".jpg"));

            miscImgResources[GuiMiscImgResource.FramePortrait.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FramePortrait.toString() + ".jpg"));

            miscImgResources[GuiMiscImgResource.FrameStatusBars.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FrameStatusBars.toString() + ".png"));

            miscImgResources[GuiMiscImgResource.FrameInventory.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FrameInventory.toString() + ".jpg"));

            miscImgResources[GuiMiscImgResource.FrameBackpack.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FrameBackpack.toString() + ".jpg"));

            miscImgResources[GuiMiscImgResource.FrameEventLog.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.FrameEventLog.toString() + ".png"));

            miscImgResources[GuiMiscImgResource.StatusBar.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/hud/" + GuiMiscImgResource.StatusBar.toString() + ".png"));
            miscImgResources[GuiMiscImgResource.EmptyCondition.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/conditions/" + GuiMiscImgResource.EmptyCondition.toString() + ".png"));

            miscImgResources[GuiMiscImgResource.NonLosExploredGround.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/" + GuiMiscImgResource.NonLosExploredGround.toString() + ".png"));

            // The loaded tile is replaced by a square sized copy at 25% opacity; the unscaled
            // original is not kept.
            miscImgResources[GuiMiscImgResource.NonLosExploredGround.ordinal()]
                    = createOverlayItemImage(0.25f, miscImgResources[GuiMiscImgResource.NonLosExploredGround.ordinal()]);

            miscImgResources[GuiMiscImgResource.AttackWithArrow.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/damageEffects/" + GuiMiscImgResource.AttackWithArrow.toString() + ".png"));

            miscImgResources[GuiMiscImgResource.AttackWithHero.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/damageEffects/" + GuiMiscImgResource.AttackWithHero.toString() + ".jpg"));
            miscImgResources[GuiMiscImgResource.AttackWithMonster.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/damageEffects/" + GuiMiscImgResource.AttackWithMonster.toString() + ".jpg"));

            miscImgResources[GuiMiscImgResource.SpikedTrap.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/damageEffects/" + GuiMiscImgResource.SpikedTrap.toString() + ".png"));
            // The spiked trap is likewise replaced by a square sized copy, here at 70% opacity.
            miscImgResources[GuiMiscImgResource.SpikedTrap.ordinal()]
                    = createOverlayItemImage(0.7f, miscImgResources[GuiMiscImgResource.SpikedTrap.ordinal()]);
            miscImgResources[GuiMiscImgResource.TakingDamage.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/damageEffects/" + GuiMiscImgResource.TakingDamage.toString() + ".jpg"));
            miscImgResources[GuiMiscImgResource.BackpackEmptySlot.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/inventory/" + GuiMiscImgResource.BackpackEmptySlot.toString() + ".png"));
            // Achievement icons use fixed file names instead of the enum constant names.
            miscImgResources[GuiMiscImgResource.AchievementXplorerXtreme.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/achievements/XplorerXtreme_70x70.png"));
            miscImgResources[GuiMiscImgResource.AchievementIllusionist.ordinal()]
                    = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/achievements/Illusionist_70x70.png"));
            floorImages = new BackgroundImage[Game.MAX_DUNGEON_LEVELS];

            // Fog of war images (non-line of sight explored tiles); the last slot reuses the first image.
            int maxNumFogOfWarImages = 16;
            fogOfWarFormations = new BufferedImage[maxNumFogOfWarImages];
            for (int i = 0; i < maxNumFogOfWarImages - 1; i++) {
                fogOfWarFormations[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/fog__" + Integer.toString(i) + ".png"));
            }

            // As a result, bitmask 15 draws the same fog as bitmask 0.
            fogOfWarFormations[maxNumFogOfWarImages - 1] = fogOfWarFormations[0];

            // LoadedImages (num images == num Effect enum items)
            damageEffectImages = new BufferedImage[EffectType.values().length];
            // Each EffectType needs a png named after the constant in the damageEffects folder,
            // e.g. Fire.png.
            for (int i = 0; i < EffectType.values().length; i++) {
                damageEffectImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/damageEffects/" + EffectType.values()[i].toString() + ".png"));
            }
            // Must follow the loop above because it reads the loaded Web effect image;
            // conditionsImages and generalItemImages later reuse the result.
            webOverlayImage = createOverlayItemImage(0.4f, damageEffectImages[EffectType.Web.ordinal()]);

            keyCounterImage = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/inventory/KeyCounterImage.png"));
            shopSignImage = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/misc/ShopSign.png"));
            shopTileImage = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/levelTiles/misc/SmallShopFloor.png"));

            // Equipment slot images, all slot types except the last one
            equipmentSlotImages = new BufferedImage[EquipmentSlotType.values().length - 1];
            // The last EquipmentSlotType gets neither a file nor a slot in the array.
            for (int i = 0; i < EquipmentSlotType.values().length - 1; i++) {
                equipmentSlotImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/inventory/" + EquipmentSlotType.values()[i].toString() + ".png"));
            }
            // Conditions images
            conditionsImages = new BufferedImage[EffectType.values().length];
            for (int i = 0; i < EffectType.values().length; i++) {
                conditionsImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/conditions/" + EffectType.values()[i].toString() + ".png"));
            }
            // The web condition uses the semi-transparent web overlay.
            conditionsImages[EffectType.Web.ordinal()] = webOverlayImage;

            // Enchantment images
            enchantmentImages = new BufferedImage[EnchantmentType.values().length];
            for (int i = 0; i < EnchantmentType.values().length; i++) {
                enchantmentImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/enchantments/" + EnchantmentType.values()[i].toString() + ".png"));
            }

            // Button images are allocated but not loaded.
            buttonImages = new BufferedImage[MenuAction.values().length];
            for (int i = 0; i < MenuAction.values().length; i++) {
            }

            // ITEMS
            // General Items images
            generalItemImages = new BufferedImage[GeneralItemType.values().length];
            // The path is printed before each read, so when a read fails the last printed path
            // names that file.
            for (int i = 0; i < GeneralItemType.values().length; i++) {
                System.out.println("resources/graphics/items/" + GeneralItemType.values()[i].toString() + ".png");
                generalItemImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/items/" + GeneralItemType.values()[i].toString() + ".png"));
            }
            // Floor trigger traps get no image, so getItemImage returns null for them; faked gold
            // shares the gold sack image and so is drawn exactly like a gold sack.
            generalItemImages[GeneralItemType.TrapFloorTrigger.ordinal()] = null;
            generalItemImages[GeneralItemType.TrapFakedGold.ordinal()] = generalItemImages[GeneralItemType.GoldSack.ordinal()];
            generalItemImages[GeneralItemType.TrapWeb.ordinal()] = webOverlayImage; // webOverlayImage has to be created above.

            // Full hero portraits hero_full_1 to hero_full_3 go into slots 0 to 2.
            heroFullImage = new BufferedImage[3];
            for (int i = 0; i < heroFullImage.length; i++) {
                heroFullImage[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/creatures/hero_full_" + Integer.toString(i + 1) + ".png"));
            }

            // CREATURES
            // Monster images; only some elite monsters have images of their own
            monsterImages = new BufferedImage[MonsterType.values().length];
            monsterBigImages = new BufferedImage[MonsterType.values().length];
            // Every type except the six listed elites drops "Elite" from its file names and so
            // reuses the plain monster's files: GoblinElite loads monster_Goblin_60x60.png, while
            // HydraElite keeps monster_HydraElite_60x60.png.
            for (int i = 0; i < MonsterType.values().length; i++) {
                String fileNameNormal = "resources/graphics/creatures/monster_" + MonsterType.values()[i].toString() + "_60x60.png";
                String fileNameLarge = "resources/graphics/creatures/monster_" + MonsterType.values()[i].toString() + "_large.png";
                if (MonsterType.values()[i] != MonsterType.HydraElite && MonsterType.values()[i] != MonsterType.FireDragonElite
                        && MonsterType.values()[i] != MonsterType.FrostDragonElite && MonsterType.values()[i] != MonsterType.RatElite
                        && MonsterType.values()[i] != MonsterType.BearElite && MonsterType.values()[i] != MonsterType.SpiderElite) {
                    fileNameNormal = fileNameNormal.replace("Elite", "");
                    fileNameLarge = fileNameLarge.replace("Elite", "");
                }
                monsterImages[i] = ImageIO.read(getClass().getClassLoader().getResource(fileNameNormal));
                monsterBigImages[i] = ImageIO.read(getClass().getClassLoader().getResource(fileNameLarge));
            }
            // Armor and weapons each have a 90x90 and a large variant per type, named
            // item_<type>_90x90.png and item_<type>_large.png.
            wornItemImages = new BufferedImage[WornItemType.values().length];
            wornItemBigImages = new BufferedImage[WornItemType.values().length];
            for (int i = 0; i < WornItemType.values().length; i++) {
                wornItemImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/armor/item_" + WornItemType.values()[i].toString() + "_90x90.png"));
                wornItemBigImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/armor/item_" + WornItemType.values()[i].toString() + "_large.png"));
            }
            weaponImages = new BufferedImage[WeaponType.values().length];
            weaponBigImages = new BufferedImage[WeaponType.values().length];
            for (int i = 0; i < WeaponType.values().length; i++) {
                weaponImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/weapons/item_" + WeaponType.values()[i].toString() + "_90x90.png"));
                weaponBigImages[i] = ImageIO.read(getClass().getClassLoader().getResource("resources/graphics/weapons/item_" + WeaponType.values()[i].toString() + "_large.png"));
            }

            System.out.println("All images loaded.");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Could not find file.");
        }
    }

    /**
     * Returns null for any resource the constructor did not load.
     */
    public BufferedImage getMiscImgResource(GuiMiscImgResource resource) {
        return miscImgResources[resource.ordinal()];
    }

    /**
     * Achievements without an icon of their own borrow an already loaded image, e.g. DragonSlayer
     * shows the FireDragonElite monster and Backstabber the dagger; any achievement not listed
     * gets the barrel image.
     */
    public BufferedImage getAchievementImage(Achievements.Achievement achievement) {
        switch (achievement) {
            case XplorerXtreme:
                return miscImgResources[GuiMiscImgResource.AchievementXplorerXtreme.ordinal()];
            case MonsterKiller:
                return monsterImages[MonsterType.Orc.ordinal()];
            case SilentShadow:
                return enchantmentImages[EnchantmentType.Invisible.ordinal()];
            case DragonSlayer:
                return monsterImages[MonsterType.FireDragonElite.ordinal()];
            case TreasureHunter:
                return generalItemImages[GeneralItemType.GoldChest.ordinal()];
            case ArtifactCollector:
                return wornItemImages[WornItemType.Ring.ordinal()];
            case RoyalArmorer:
                return wornItemImages[WornItemType.PlateChest.ordinal()];
            case Elementalist:
                return damageEffectImages[EffectType.Fire.ordinal()];
            case Skilled:
                return generalItemImages[GeneralItemType.OldBook.ordinal()];
            case DamageDealer:
                return weaponImages[WeaponType.Sword.ordinal()];
            case LifeLeech:
                return damageEffectImages[EffectType.LifeDrain.ordinal()];
            case LongFingered:
                return wornItemImages[WornItemType.ClothGloves.ordinal()];
            case LockSmith:
                return generalItemImages[GeneralItemType.KeyRing.ordinal()];
            case TempleRaider:
                return generalItemImages[GeneralItemType.MysteriousPortal.ordinal()];
            case Assassin:
                return wornItemImages[WornItemType.ClothHelm.ordinal()];
            case Backstabber:
                return weaponImages[WeaponType.Dagger.ordinal()];
            case Crusher:
                return weaponImages[WeaponType.ChainMace.ordinal()];
            case WindRunner:
                return enchantmentImages[EnchantmentType.Speed.ordinal()];
            case RangerOfTheWilds:
                return weaponImages[WeaponType.Bow.ordinal()];
            case ThiefOfThieves:
                return monsterImages[MonsterType.GoblinElite.ordinal()];
            case RagingBarbarian:
                return weaponImages[WeaponType.BattleAxe.ordinal()];
            case HeroicPaladin:
                return wornItemImages[WornItemType.TowerShield.ordinal()];
            case MasterOfArms:
                return weaponImages[WeaponType.Halberd.ordinal()];
            case Enchanter:
                return generalItemImages[GeneralItemType.SummonScroll.ordinal()];
            case Illusionist:
                return miscImgResources[GuiMiscImgResource.AchievementIllusionist.ordinal()];
            default:
                return generalItemImages[GeneralItemType.Barrel.ordinal()];
        }
    }

    /**
     * Loads the new level's graphics, then drops the cached light overlay and radius image so the
     * next getCircularLightSourceOverlay call rebuilds them from the hero's current view distance.
     */
    public void setNewLevel(int level) {
        loadLevelGraphics(level);
        circularLightSourceOverlay = null;
        lightSourceOverlayRadiusImage = null;
    }

    /**
     * Returns 0 for adjacent squares, distance divided by maxViewDist capped at 0.8 for visible
     * squares closer than maxViewDist, and 0.8 otherwise. Examples: 3 of 5 visible gives 0.6, 9 of
     * 10 gives 0.9 capped to 0.8, 5 of 5 gives 0.8. With maxViewDist 0 and a non-negative distance
     * the else branch returns 0.8 without dividing.
     */
    public static float getAlphaFromDistance(int currentDistance, int maxViewDist, boolean visible, boolean adjacent) {
        if (adjacent) {
            return 0f;
        }

        if (visible && currentDistance < maxViewDist) {
            float alpha = (float) currentDistance / maxViewDist;
            if (alpha > 0.8f) {
                alpha = 0.8f;
            }
            return alpha;
        } else {
            return 0.8f;
        }
    }

    /**
     * The first call after construction or setNewLevel builds the overlay with radius view
     * distance times LIGHT_SOURCE_RADIUS_MULTIPLIER (view distance 5 gives 20), using
     * Game.HERO_START_VIEW_DIST when there is no hero; later calls only move the cached radius
     * image to the new offset.
     */
    public BufferedImage getCircularLightSourceOverlay(int xOffset, int yOffset) {
        if (circularLightSourceOverlay == null) {
            int viewDistance = Game.getInstance().getHero() != null
                    ? Game.getInstance().getHero().getViewDistanceNumSquares(null) : Game.HERO_START_VIEW_DIST;
            circularLightSourceOverlay = createCircularLightSourceOverlay(viewDistance * LIGHT_SOURCE_RADIUS_MULTIPLIER, xOffset, yOffset);
        } else {
            updateLightSourceOverlayOffset(xOffset, yOffset);
        }
        return circularLightSourceOverlay;
    }

    /**
     * Converts a view distance in squares into the radius passed to GuiUtils, both for the lazy
     * build and in updateLightSourceOverlayRadius.
     */
    int LIGHT_SOURCE_RADIUS_MULTIPLIER = 4;

    /**
     * Alpha is pinned to 0..1 because AlphaComposite.getInstance rejects values outside that
     * range; the filled oval spans the whole square, and the corners stay fully transparent
     * because a new ARGB image starts transparent.
     */
    public final BufferedImage createOverlayImageWithColor(float alpha, Color color) {
        if (alpha > 1f) {
            alpha = 1f;
        }
        if (alpha < 0f) {
            alpha = 0f;
        }
        int squareSize = Game.getInstance().getSquareSize();
        BufferedImage img = new BufferedImage(squareSize, squareSize, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.setColor(color);
        int rule = AlphaComposite.SRC_OVER;
        Composite comp = AlphaComposite.getInstance(rule, alpha);
        g2.setComposite(comp);
        g2.fillOval(0, 0, squareSize, squareSize);

        g2.dispose();

        return img;
    }

    // Crops one square-sized segment out of the composite wall structure image.
    private BufferedImage createWallSegments(BufferedImage sourceImage, int index, int level) {
        // Example: index 2 on level 3 crops at (180, 60) from the new table, and on level 6 at
        // (180, 180) from the old one; index must be 0 to 18, the length of both tables.
        Point[] wallStructureSegmentOffsets;
        int sqSize = Game.getInstance().getSquareSize();

        // Levels 6 and 7 use the old wall structure layout.
        if (level == 6 || level == 7) {
            wallStructureSegmentOffsets = wallStructureSegmentOffsetsOld;
        } else {
            wallStructureSegmentOffsets = wallStructureSegmentOffsetsNew3D;
        }

        // The crop keeps the source image's pixel type.
        BufferedImage img = new BufferedImage(sqSize, sqSize, sourceImage.getType());
        Graphics2D g2 = img.createGraphics();

        // this 'draws' the destination
        g2.drawImage(sourceImage, 0, 0, sqSize, sqSize, wallStructureSegmentOffsets[index].x,
                wallStructureSegmentOffsets[index].y, wallStructureSegmentOffsets[index].x + sqSize - 1,
                wallStructureSegmentOffsets[index].y + sqSize - 1, null);
        g2.dispose();
        return img;
    }

    // Semi-transparent overlay item image.
    private BufferedImage createOverlayItemImage(float alpha, BufferedImage sourceImage) {
        // Alpha is pinned to 0..1 because AlphaComposite.getInstance rejects values outside that
        // range.
        if (alpha > 1f) {
            alpha = 1f;
        }
        if (alpha < 0f) {
            alpha = 0f;
        }
        int sqSize = Game.getInstance().getSquareSize();
        BufferedImage img = new BufferedImage(sqSize, sqSize, sourceImage.getType());
        Graphics2D g2 = img.createGraphics();
        // The whole source is scaled into one square with bilinear filtering and drawn with
        // SRC_OVER onto a fresh image of the source's type, so with an alpha type the result is
        // the source at the given opacity over transparency.
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        int rule = AlphaComposite.SRC_OVER;
        Composite comp = AlphaComposite.getInstance(rule, alpha);
        g2.setComposite(comp);

        // this 'draws' the destination
        g2.drawImage(sourceImage, 0, 0, sqSize, sqSize, 0, 0, sourceImage.getWidth(), sourceImage.getHeight(), null);
        g2.dispose();
        return img;
    }

    // Draws a background image file scaled to a square with a dark overlay on top.
    private BufferedImage createPreCalcedBackground(String fileName) throws IOException {
        // Reads through java.io.File, so fileName is a file system path rather than a classpath
        // resource; the method also stores its overlay in the overlayImage field.
        BufferedImage backgroundImage = ImageIO.read(new File(fileName));
        int squareSize = Game.getInstance().getSquareSize();
        // getAlphaFromDistance(4, 5, false, false) takes the not-visible branch and returns 0.8,
        // so the background ends up under an 80% black circle.
        overlayImage = createOverlayImageWithColor(getAlphaFromDistance(4, 5, false, false), Color.BLACK);

        BufferedImage img = new BufferedImage(squareSize, squareSize, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.drawImage(backgroundImage, 0, 0, squareSize, squareSize, null);
        g2.drawImage(overlayImage, 0, 0, squareSize, squareSize, null);
        g2.dispose();
        return img;
    }

    public Image getLoadedButtonImage(MenuAction buttonType) {
        // Width follows scaleFactor while height stays 33: with 1.5 the width is (int) 259.5 = 259
        // pixels, and each call makes a fresh scaled copy.
        return buttonImages[buttonType.ordinal()].getScaledInstance((int) (173 * scaleFactor), 33, Image.SCALE_SMOOTH);
    }

    public Image getConditionImage(EffectType condition) {
        return conditionsImages[condition.ordinal()];
    }

    public Image getEnchantmentImage(EnchantmentType enchantment) {
        return enchantmentImages[enchantment.ordinal()];
    }

    public Image getEquipmentSlotImage(EquipmentSlotType slotType) {
        return equipmentSlotImages[slotType.ordinal()];
    }

    /**
     * subClassOrdinal indexes the array of the chosen subclass; any other ItemSubClassType returns
     * null.
     */
    public Image getLoadedItemImage(ItemSubClassType itemSubClassType, int subClassOrdinal) {
        if (itemSubClassType == ItemSubClassType.General) {
            return generalItemImages[subClassOrdinal];
        } else if (itemSubClassType == ItemSubClassType.WornItem) {
            return wornItemImages[subClassOrdinal];
        } else if (itemSubClassType == ItemSubClassType.Weapon) {
            return weaponImages[subClassOrdinal];
        }
        return null;
    }

    public BufferedImage getEffectImage(EffectType effect) {
        return damageEffectImages[effect.ordinal()];
    }

    public BufferedImage getWebImage() {
        return webOverlayImage;
    }

    /**
     * Monsters index the MonsterType arrays through their image index and prefer the large image;
     * any creature that is not a monster gets the hero's large sprite.
     */
    public BufferedImage getBigCreatureImage(Creature creature) {
        if (creature.isMonster()) {
            if (monsterBigImages[creature.getCreatureSubclassImageIndex()] != null) {
                return monsterBigImages[creature.getCreatureSubclassImageIndex()];
            } else {
                return monsterImages[creature.getCreatureSubclassImageIndex()];

            }
        } else {
            return heroBigImage;
        }
    }

    /**
     * Monsters get their 60x60 image by image index; any other creature gets the selected hero's
     * small sprite.
     */
    public BufferedImage getCreatureImage(Creature creature) {
        if (creature.isMonster()) {
            return monsterImages[creature.getCreatureSubclassImageIndex()];

        } else {
            return heroImage;

        }
    }

    /**
     * charNumber selects one of the three full portraits, so it must be 0 to 2.
     */
    public BufferedImage getHeroImage(int charNumber) {
        return heroFullImage[charNumber];
    }

    public BufferedImage getKeyRingImage() {
        return keyCounterImage;
    }

    public BufferedImage getShopSignImage() {
        return shopSignImage;
    }

    public BufferedImage getShopTileImage() {
        return shopTileImage;
    }

    /**
     * Weapons always take the large array; worn items and doors use their large picture when it is
     * loaded; everything else, and worn items or doors without one, fall through to getItemImage.
     */
    public BufferedImage getBigItemImage(Item item) {
        if (Weapon.class.isAssignableFrom(item.getClass())) {
            return weaponBigImages[item.getItemSubclassImageIndex()];
        } else if (WornItem.class.isAssignableFrom(item.getClass())) {
            if (wornItemBigImages[item.getItemSubclassImageIndex()] != null) {
                return wornItemBigImages[item.getItemSubclassImageIndex()];
            }
        } else if (Door.class.isAssignableFrom(item.getClass())) {
            if (doorBigImage != null) {
                return doorBigImage;
            }
        }
        return getItemImage(item);
    }

    /**
     * Bits 1 and 4 of the neighbouring room wall mask must both be set for the north-south
     * doorway: mask 5 gives north-south, while mask 1 or 4 alone gives east-west.
     */
    public BufferedImage getDoorway(Square square) {
        int walls = Game.getInstance().getLabyrinth().getBitMaskValueNeighboursRoomWall(square);
        if ((walls & 1) != 0 && (walls & 4) != 0) { // if is in direction of any (N,S) wall tile
            return doorWayOpenNorthSouth;
        }
        return doorWayOpenEastWest;
    }

    /**
     * The class checks run in the order Weapon, GeneralItem, WornItem; any other item class prints
     * a warning and returns null.
     */
    public BufferedImage getItemImage(Item item) {
        BufferedImage image = null;
        if (Weapon.class.isAssignableFrom(item.getClass())) {
            image = weaponImages[item.getItemSubclassImageIndex()];
        } else if (GeneralItem.class.isAssignableFrom(item.getClass())) {
            image = generalItemImages[item.getItemSubclassImageIndex()];
        } else if (WornItem.class.isAssignableFrom(item.getClass())) {
            image = wornItemImages[item.getItemSubclassImageIndex()];
        } else {
            System.out.printf("Warning: item %s has no image assigned.\n", item.getName());
        }
        return image;
    }

    /**
     * Exit squares show stairs even when they hold an item; door squares pick the closed door
     * image with the same bit 1 and 4 test as getDoorway; a square with no item returns null.
     */
    public BufferedImage getSquareImage(Square square) {
        BufferedImage image = null;
        if (square.isExit()) {
            image = generalItemImages[GeneralItemType.StairsDown.ordinal()];
        } else if (square.getItem() != null) {
            if (square.hasDoor()) {
                int walls = Game.getInstance().getLabyrinth().getBitMaskValueNeighboursRoomWall(square);
                if ((walls & 1) != 0 && (walls & 4) != 0) { // if is in direction of any (N,S) wall tile
                    return generalItemImages[GeneralItemType.Door.ordinal()];
                } else {
                    return generalItemImages[GeneralItemType.DoorEastWest.ordinal()];
                }
            } else {
                image = getItemImage(square.getItem());
            }
        }
        return image;
    }

    // Index 1..n selects a level specific tile, any other index the base floor tile.
    public BufferedImage getFloorTileBaseImage(int index) {

        // Inside a mini dungeon every index maps to the one mini dungeon tile, which is null until
        // loadMiniDungeonBackgroundTile has run.
        if (Game.getInstance().isInMiniDungeon()) {
            return miniDungeonBackgroundTile;
        }

        // Example with 3 level tiles: index 0 or 4 gives the base tile, index 1 gives
        // levelSpecificTiles[0] and index 3 gives levelSpecificTiles[2].
        if (index < 1 || index > levelSpecificTiles.length) {
            return levelBaseFloorTile;
        }

        return levelSpecificTiles[index - 1];
    }

    public int getFloorTileBaseImageNumTiles() {
        return tileBaseImageNumTiles;
    }

    /**
     * bitMask indexes the 16 fog images directly, so it must be 0 to 15.
     */
    public BufferedImage getFogOfWarFormationFromBitmask(int bitMask) {
        return fogOfWarFormations[bitMask];
    }

    /**
     * bitMask 0 to 15 selects the segment; solid does not affect the result.
     */
    public BufferedImage getWallFormationFromBitmask(int bitMask, boolean solid) {
        return wallSegments[bitMask];
    }

    /**
     * Dungeon levels start at 1, so level 1 reads floorImages[0]; visible selects the lit image,
     * otherwise the shadow one.
     */
    public BufferedImage getFloorImage(boolean visible) {
        return floorImages[Game.getInstance().getDungeonLevel() - 1].getImage(visible);
    }

    public BufferedImage getHitImage() {
        return miscImgResources[GuiMiscImgResource.TakingDamage.ordinal()];
    }

    /**
     * Rebuilds only the radius image; the positioned overlay changes on the next
     * updateLightSourceOverlayOffset or getCircularLightSourceOverlay call.
     */
    void updateLightSourceOverlayRadius(int viewDistanceSquares) {
        lightSourceOverlayRadiusImage = GuiUtils.createLightSourceRadiusImage(viewDistanceSquares * LIGHT_SOURCE_RADIUS_MULTIPLIER);
    }

    /**
     * Stores the radius image as a side effect so that later offset updates can reuse it.
     */
    private BufferedImage createCircularLightSourceOverlay(double radius, int xOffset, int yOffset) {
        lightSourceOverlayRadiusImage = GuiUtils.createLightSourceRadiusImage(radius);
        return GuiUtils.createLightSourceOverlayProperSizeAndOffset(lightSourceOverlayRadiusImage, xOffset, yOffset);
    }

    /**
     * Needs lightSourceOverlayRadiusImage to be set, which getCircularLightSourceOverlay ensures
     * by building it on first use.
     */
    void updateLightSourceOverlayOffset(int xOffset, int yOffset) {
        circularLightSourceOverlay
                = GuiUtils.createLightSourceOverlayProperSizeAndOffset(lightSourceOverlayRadiusImage, xOffset, yOffset);
    }

    /**
     * Maps dungeon levels 1 to 7 to their background pictures; any other level returns the
     * placeholder text, which names no resource.
     */
    public String getBackgroundFileNameFromLevel(int dungeonLevel) {
        String fileName = "Background File Name Not Initialized";

        switch (dungeonLevel) {
            case 1:
                fileName = "resources/graphics/backgrounds/Level_Wilderness.jpg";
                break;
            case 2:
                fileName = "resources/graphics/backgrounds/Level_Castle_Gate.jpg";
                break;
            case 3:
                fileName = "resources/graphics/backgrounds/Level_Dungeon.jpg";
                break;
            case 4:
                fileName = "resources/graphics/backgrounds/Level_Graveyard.jpg";
                break;
            case 5:
                fileName = "resources/graphics/backgrounds/Level_Wizards_Library.jpg";
                break;
            case 6:
                fileName = "resources/graphics/backgrounds/Level_Ice_Cave.jpg";
                break;
            case 7:
                fileName = "resources/graphics/backgrounds/Level_Lava_Cave.jpg";
                break;
            default:
                break;
        }
        return fileName;
    }

    /**
     * Title, menu and end screens use fixed pictures; playing uses the HUD marble for
     * enteringLevel (e.g. HUD_background_marble_2.jpg); the mini dungeon door uses the mini
     * dungeon's own file name; level up and any other state use the level background. Returns null
     * if the read fails.
     */
    public BufferedImage getAndLoadBackgroundImage(GameState state, int enteringLevel) {
        BufferedImage backgroundImage = null;
        String fileName;
        if (state == GameState.title) {
            fileName = "resources/graphics/backgrounds/Title_Screen_Castle.jpg";
        } else if (state == GameState.newGameOptions) {
            fileName = "resources/graphics/backgrounds/New_Game_Options.jpg";
        } else if (state == GameState.gameOver) {
            fileName = "resources/graphics/backgrounds/GameOver_FireDragon.jpg";
        } else if (state == GameState.betaTestOutdatedScreen) {
            fileName = "resources/graphics/backgrounds/GameOver_FireDragon.jpg";
        } else if (state == GameState.victory) {
            fileName = "resources/graphics/backgrounds/Victory_Bright_Castle.jpg";
        } else if (state == GameState.instructions) {
            fileName = "resources/graphics/backgrounds/Instructions.jpg";
        } else if (state == GameState.credits) {
            fileName = "resources/graphics/backgrounds/Credits.jpg";
        } else if (state == GameState.settings) {
            fileName = "resources/graphics/backgrounds/Settings.jpg";
        } else if (state == GameState.hiscores) {
            fileName = "resources/graphics/backgrounds/Hiscores.jpg";
        } else if (state == GameState.achievements) {
            fileName = "resources/graphics/backgrounds/Achievements.jpg";
        } else if (state == GameState.playing) {
            fileName = "resources/graphics/hud/HUD_background_marble_" + Integer.toString(enteringLevel) + ".jpg";
        } else if (state == GameState.miniDungeonDoor) {
            fileName = "resources/graphics/backgrounds/" + Game.getInstance().getMiniDungeon().fileName + ".jpg";
        } else if (state == GameState.levelUpScreen) {
            fileName = getBackgroundFileNameFromLevel(enteringLevel);
        } else {
            fileName = getBackgroundFileNameFromLevel(enteringLevel);
        }
        try {
            System.out.println(fileName);
            backgroundImage = ImageIO.read(getClass().getClassLoader().getResource(fileName));
            // Entering through a mini dungeon door also loads its floor tile, so
            // getFloorTileBaseImage has a tile to return once inside.
            if (state == GameState.miniDungeonDoor) {
                loadMiniDungeonBackgroundTile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Could not find file: " + fileName);
        }
        return backgroundImage;
    }

    public void loadMiniDungeonBackgroundTile() {
        String miniDungeonFileName;
        // The starting shop has one floor file with no variant; any other mini dungeon appends
        // tileFloorVariant, so a mini dungeon named X with variant 2 loads X2.png.
        if (Game.getInstance().getMiniDungeon().fileName.equals("StartingShop")) {
            miniDungeonFileName = Game.getInstance().getMiniDungeon().fileName + ".png";
        } else {
            miniDungeonFileName = Game.getInstance().getMiniDungeon().fileName
                    + Integer.toString(Game.getInstance().getMiniDungeon().tileFloorVariant) + ".png";
        }
        String miniDungeonBkgTileFileName = "resources/graphics/levelTiles/floorTiles/" + miniDungeonFileName;

        System.out.println(miniDungeonBkgTileFileName);
        try {
            miniDungeonBackgroundTile = ImageIO.read(getClass().getClassLoader().getResource(miniDungeonBkgTileFileName));
        } catch (IOException ex) {
            // A failed read is logged at SEVERE and leaves the previous tile in place.
            Logger.getLogger(GameGraphicsLoader.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    void setCharacter(int selectedCharacter) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Pairs the lit and the shadowed version of one floor image; getImage(true) returns the lit
     * one.
     */
    private class BackgroundImage {

        BufferedImage[] squareImg = new BufferedImage[2]; // 0: visible, 1: shadow

        public BackgroundImage(BufferedImage visibleImg, BufferedImage shadowImg) {
            squareImg[0] = visibleImg;
            squareImg[1] = shadowImg;
        }

        public BufferedImage getImage(boolean visible) {
            if (visible) {
                return squareImg[0];
            } else {
                return squareImg[1];
            }
        }
    }
}
