/*
 * Drives the hero automatically from a Swing timer that fires every 500 ms once an AI is
 * constructed. Each tick reads the game state: level-exit screens are continued, level-up screens
 * get a random reward, and during play the AI reloads the monster, item and hero lists. It then
 * asks the A* path finder for the shortest route to the nearest living monster or openable item,
 * or to the exit when none is left, hands that path to the game to move along, and picks up any
 * item underfoot. The static helpers judge whether an item beats what a creature wears and decide
 * when a creature spends scrolls or potions.
 */
package AI;

import Effects.EffectType;

import Gui.GUI;

import Inventory.BackpackSlotType;
import Inventory.EquipmentSlotType;

import Items.GeneralItemType;
import Items.Item;
import Items.WornItems.Amulet;
import Items.WornItems.Armor;
import Items.WornItems.Boots;
import Items.WornItems.Gloves;
import Items.WornItems.HeadItem;
import Items.WornItems.Leggings;
import Items.WornItems.Ring;
import Items.WornItems.Shield;

import Map.Square;

import Pathfinder.AStarPathFinder;
import Pathfinder.Path;

import creatures.Creature;
import creatures.Hero;
import creatures.Monster;

import game.Game;
import game.GameState;
import game.GameUtils;
import game.MenuAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.Timer;

public class AI implements ActionListener, Serializable {
    /**
     * Reloaded by refreshKnowledge on every playing tick; they stay null until the first such
     * tick, so getNewTargetAndClosestPath must only run after it.
     */
    ArrayList<Monster> monsters;
    ArrayList<Square> squaresWithItems;
    Game game;
    AStarPathFinder pathFinder;
    Hero hero;
    int itemsCollected = 0;

    /**
     * The timer is a local, not a field, and starts at once, so the first tick can arrive 500 ms
     * after construction.
     */
    public AI(Game game, AStarPathFinder pathFinder) {
        this.game = game;
        this.pathFinder = pathFinder;
        Timer timer = new Timer(500, this);
        timer.start();
    }

    /**
     * Runs a full A* search from the hero to every living monster and to every square whose item
     * the hero can open, keeping the shortest path and skipping candidates with no path. The
     * comparison is strict, so on equal lengths the earlier candidate wins, and monsters, searched
     * first, beat items: a monster path of 5 against an item path of 5 keeps the monster. With no
     * target left it falls back to a path to the exit, or returns null if there is no exit or no
     * route.
     */
    private Path getNewTargetAndClosestPath() {
        // Get closest monster or item
        Path shortestPath = null;
        Monster targetMonster = null;
        Item targetItem = null;

        for (int i = 0; i < monsters.size(); i++) {
            Monster monster = monsters.get(i);
            if (monster.isAlive() == false)
                continue;

            Path p = pathFinder.findPath(hero, hero.square.x, hero.square.y, monster.square.x, monster.square.y);
            if (p != null) {
                if (shortestPath == null || shortestPath.getLength() > p.getLength()) {
                    shortestPath = p;
                    targetMonster = monster;
                }
            }
        }

        for (int i = 0; i < squaresWithItems.size(); i++) {
            Square square = squaresWithItems.get(i);
            if (hero.canOpen(square.getItem()) == false)
                continue;

            Path p = pathFinder.findPath(hero, hero.square.x, hero.square.y, square.x, square.y);
            if (p != null) {
                if (shortestPath == null || shortestPath.getLength() > p.getLength()) {
                    shortestPath = p;
                    // targetMonster is not cleared when an item wins, so the log check below tests
                    // targetItem first to report the final choice.
                    targetItem = square.getItem();
                }
            }
        }

        if (targetItem != null)
            System.out.printf("Hero AI: moving towards item %s\n", targetItem.getName());
        else if (targetMonster != null)
            System.out.printf("Hero AI: moving towards monster %s\n", targetMonster.getName());
        else {
            System.out.println("Yes! Successfully collected all items and killed all monsters when possible!");
            Square exitSquare = game.getLabyrinth().getExitSquare();
            if (exitSquare != null) {
                shortestPath = pathFinder.findPath(hero, hero.square.x, hero.square.y, exitSquare.x, exitSquare.y);
            }
        }

        return shortestPath;
    }

    private void refreshKnowledge(){
        monsters = game.getMonsters();
        squaresWithItems = game.getSquaresWithItems();
        hero = game.getHero();
    }

    /**
     * Called on the Swing event thread by the timer; states not named in the switch do nothing
     * this tick.
     */
    public void actionPerformed(ActionEvent e) {
        Timer t = (Timer) e.getSource();
        GameState gameState = Game.getInstance().getGameState();
        switch (gameState) {
            case enterNewDungeonLevel:
                // fall through
            case miniDungeonDoor:
                System.out.println("Hero AI Completed Level! Just continue...");
                game.userInputMenuButton(MenuAction.Continue);
                break;
            case levelUpScreen:
                System.out.println("Hero AI leveling up... picking a random reward!");
                GUI.getInstance().triggerRandomRewardPick();
                break;
            case playing:
                refreshKnowledge();

                Path path = getNewTargetAndClosestPath();
                // A null path means nothing is reachable, so the hero stays put this tick but
                // still tries to pick up.
                if (path != null)
                    game.heroAITryMoveCallback(path);

                if (hero.square != null && hero.square.getItem() != null && hero.square.getItem().canPickUp()) {
                    // With no free slot, the items in all three backpack slots are destroyed so
                    // the floor item can be taken.
                    if (hero.getNumberOfFreeBackpackSlots() == 0) {
                        hero.destroyItemInBackpack(BackpackSlotType.Backpack1);
                        hero.destroyItemInBackpack(BackpackSlotType.Backpack2);
                        hero.destroyItemInBackpack(BackpackSlotType.Backpack3);
                    }
                    // The state is read again after the move, so pickup is skipped if anything
                    // since the start of the tick left the playing state.
                    if (Game.getInstance().getGameState() == GameState.playing)
                        hero.pickUpFromFloor(hero.square.getItem());
                }
                break;
        }
        // Swing timers repeat by default, so this start call only matters if something stopped the
        // timer.
        t.start();
    }

    /**
     * Weapons are compared with the equipped weapon by getValue, and a missing weapon always
     * counts as worse. Shields need no two-handed weapon equipped and must beat the value in the
     * shield slot. Armour pieces are mapped to a slot by class, with rings checked only against
     * Ring1, and win if that slot is empty or lower valued: chest value 40 against new armour 50
     * gives true. Anything else, including armour of no listed class, is judged only by whether a
     * pack slot is free.
     */
    public static boolean isItemBetterThanEquipped(Creature creature, Item newItem) {
        if (newItem.isWeapon()) {
            return creature.getWeapon() == null || creature.getWeapon().getValue() < newItem.getValue();
        } else if (Shield.class.isAssignableFrom(newItem.getClass())) {
            return (creature.getWeapon() == null || creature.getWeapon().isTwoHanded() == false)
                    && (creature.getShield() == null
                            || creature.getItemAtEquipmentSlot(Inventory.EquipmentSlotType.Shield)
                                    .getValue() < newItem.getValue());
        } else if (newItem.isArmor()) {
            if (Armor.class.isAssignableFrom(newItem.getClass()))
                return creature.getItemAtEquipmentSlot(EquipmentSlotType.Chest) == null
                        || creature.getItemAtEquipmentSlot(EquipmentSlotType.Chest).getValue() < newItem.getValue();
            else if (Boots.class.isAssignableFrom(newItem.getClass()))
                return creature.getItemAtEquipmentSlot(EquipmentSlotType.Boots) == null
                        || creature.getItemAtEquipmentSlot(EquipmentSlotType.Boots).getValue() < newItem.getValue();
            else if (HeadItem.class.isAssignableFrom(newItem.getClass()))
                return creature.getItemAtEquipmentSlot(EquipmentSlotType.Head) == null
                        || creature.getItemAtEquipmentSlot(EquipmentSlotType.Head).getValue() < newItem.getValue();
            else if (Gloves.class.isAssignableFrom(newItem.getClass()))
                return creature.getItemAtEquipmentSlot(EquipmentSlotType.Hand) == null
                        || creature.getItemAtEquipmentSlot(EquipmentSlotType.Hand).getValue() < newItem.getValue();
            else if (Leggings.class.isAssignableFrom(newItem.getClass()))
                return creature.getItemAtEquipmentSlot(EquipmentSlotType.Legs) == null
                        || creature.getItemAtEquipmentSlot(EquipmentSlotType.Legs).getValue() < newItem.getValue();
            else if (Ring.class.isAssignableFrom(newItem.getClass()))
                return creature.getItemAtEquipmentSlot(EquipmentSlotType.Ring1) == null
                        || creature.getItemAtEquipmentSlot(EquipmentSlotType.Ring1).getValue() < newItem.getValue();
            else if (Amulet.class.isAssignableFrom(newItem.getClass()))
                return creature.getItemAtEquipmentSlot(EquipmentSlotType.Amulet) == null
                        || creature.getItemAtEquipmentSlot(EquipmentSlotType.Amulet).getValue() < newItem.getValue();
        }
        return creature.hasFreePackSlot(newItem);
    }

    /**
     * Only low-HP monsters act here: they read a teleport scroll when the hero is closer than four
     * squares in pixels, removing the scroll from the inventory before teleporting.
     */
    public static void evaluateItemUsage(Creature creature) {
        // Check if HP is low
        if (creature.isLowOnHP()) {
            if (creature.isMonster()
                    && Game.getInstance().getHero().isLowOnHP() == false
                    && GameUtils.getDistanceInPixels(creature.square,
                            Game.getInstance().getHero().square) < 4 * Game.squareSize) {
                // Don't teleport if hero is low on HP (don't run away)
                BackpackSlotType slotWithTeleportScroll = creature
                        .findGeneralItemInBackpack(GeneralItemType.TeleportScroll);
                if (slotWithTeleportScroll != BackpackSlotType.None) {
                    creature.removeItemAtInventorySlotAndUpdateGui(
                            creature.getItemAtBackpackSlot(slotWithTeleportScroll));
                    creature.teleport();
                    return;
                }
            }
        }
    }

    /**
     * Each check is independent, so one call can drink several potions and read both scrolls.
     * Healing triggers at two thirds of max HP in integer math: a max of 90 gives 90 * 2 / 3 = 60,
     * so 60 HP or less drinks.
     */
    public static void evaluatePotionUsage(Creature creature) {
        if (creature.currentHP <= creature.getMaxHP() * 2 / 3) {
            BackpackSlotType slot = creature.findGeneralItemInBackpack(GeneralItemType.HealingPotion);
            if (slot != BackpackSlotType.None) {
                creature.useAndConsumeBackpackItem(creature.getItemAtBackpackSlot(slot));
            }
        }

        if (creature.isAffectedByDot(EffectType.Disease)) {
            BackpackSlotType slot = creature.findGeneralItemInBackpack(GeneralItemType.CureDiseasePotion);
            if (slot != BackpackSlotType.None) {
                creature.useAndConsumeBackpackItem(creature.getItemAtBackpackSlot(slot));
            }
        }

        if (creature.isAffectedByDot(EffectType.Poison)) {
            BackpackSlotType slot = creature.findGeneralItemInBackpack(GeneralItemType.CurePoisonPotion);
            if (slot != BackpackSlotType.None) {
                creature.useAndConsumeBackpackItem(creature.getItemAtBackpackSlot(slot));
            }
        }

        // Checked after the specific cures, so a cure-all is only spent if isAffectedByAnyDoT
        // still holds at this point.
        if (creature.isAffectedByAnyDoT()) {
            BackpackSlotType slot = creature.findGeneralItemInBackpack(GeneralItemType.CureAllPotion);
            if (slot != BackpackSlotType.None) {
                creature.useAndConsumeBackpackItem(creature.getItemAtBackpackSlot(slot));
            }
        }

        // Invisibility is only read while the creature is not yet in a fight; speed is read
        // whenever an enemy was detected lately.
        if (creature.detectedEnemyLately) {
            if (creature.isEngagedInFight() == false) {
                BackpackSlotType slot = creature.findGeneralItemInBackpack(GeneralItemType.InvisibilityScroll);
                if (slot != BackpackSlotType.None) {
                    creature.useAndConsumeBackpackItem(creature.getItemAtBackpackSlot(slot));
                }
            }
            BackpackSlotType slot = creature.findGeneralItemInBackpack(GeneralItemType.SpeedScroll);
            if (slot != BackpackSlotType.None) {
                creature.useAndConsumeBackpackItem(creature.getItemAtBackpackSlot(slot));
            }
        }
    }
}
