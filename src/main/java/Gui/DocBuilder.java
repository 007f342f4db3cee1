/*
 * Generates the full HTML game manual from a template on the classpath. Constructing a DocBuilder
 * does all the work at once. createFinalDocFile copies the template line by line into
 * Game_Manual_Full.htm, and when a line contains one of the list markers it writes a generated
 * table instead. Each create method builds sample game objects only to read their names,
 * descriptions and stats, then lays them out in a bordered table with a fixed number of cells per
 * row. Checked I/O exceptions are logged and not rethrown.
 */
package Gui;

import Effects.EffectType;

import Items.GeneralItem;
import Items.GeneralItemType;
import Items.Weapons.Weapon;
import Items.Weapons.WeaponType;
import Items.WornItems.WornItem;
import Items.WornItems.WornItemType;

import Skills.Skill;
import Skills.SkillType;

import creatures.Monster;
import creatures.MonsterType;

import game.Difficulty;
import game.DifficultyType;
import game.GameUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocBuilder 
{
	public DocBuilder()
	{
		// The manual file is fully written before the constructor returns.
		createFinalDocFile();
	}

	private void createFinalDocFile() 
	{
		try {
			// The template must be on the classpath at this path, since getResourceAsStream
			// returns null for a missing resource.
			InputStreamReader inputStream = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("resources/game_manual_template.htm"));
			BufferedReader orgManualFile = new BufferedReader(inputStream);
			String line = "";
			// Written to the current working directory in UTF-8, replacing any existing file of
			// that name.
			PrintWriter gameManualFull = new PrintWriter("Game_Manual_Full.htm", "UTF-8");
		
			// The loop reads first and checks for null inside, so each branch repeats the null
			// test, and the final null read is not printed.
			while (line != null)
			{
				line = orgManualFile.readLine();
				// A marker line itself is not copied but replaced by its table, and if a line held
				// several markers only the first in this order would be used.
				if(line != null && line.contains("DIFFICULTY LIST"))
				{
					createDifficultyDocs(gameManualFull);			
				}
				else if(line != null && line.contains("WEAPON LIST"))
				{
					createWeaponDocs(gameManualFull);			
				}
				else if(line != null && line.contains("MONSTER LIST"))
				{
					createMonsterDocs(gameManualFull);			
				}
				else if(line != null && line.contains("ARMOR LIST"))
				{
					createArmorDocs(gameManualFull);
				}
				else if(line != null && line.contains("SKILL LIST"))
				{
					createSkillDocs(gameManualFull);
				}
				else if(line != null && line.contains("POTION LIST"))
				{
					createPotionDocs(gameManualFull);
				}
				else if(line != null && line.contains("ENCHANTMENT LIST"))
				{
					createEnchantmentDocs(gameManualFull);
				}
				else if(line != null && line.contains("GENERAL ITEM LIST"))
				{
					createGeneralItemDocs(gameManualFull);
				}				
				else if(line != null)
				{
					gameManualFull.println(line);
				}
			}
			orgManualFile.close();
			gameManualFull.close();
		} 
		catch (FileNotFoundException ex) 
		{
			// Both handlers log at SEVERE under MenuOrEventScreen's logger name and then return
			// normally.
			Logger.getLogger(MenuOrEventScreen.class.getName()).log(Level.SEVERE, null, ex);
		} 
		catch (IOException ex) 
		{
			Logger.getLogger(MenuOrEventScreen.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	private void createSkillDocs(PrintWriter gameManualFull) 
	{
		gameManualFull.println("<table border=\"1\">");
		
		for(SkillType skillType:SkillType.values()) 
		{
    		// A Skill is built for each type only to read its name and doc description.
    		Skill skill = new Skill(skillType);

			// Two skills per row: an even ordinal opens a row and an odd one closes it.
			if(skillType.ordinal() % 2 == 0)
			{
				gameManualFull.println("<tr>");	
			}
			gameManualFull.println("<td>"+skill.getName()+"</td>");
			gameManualFull.println("<td>");
			// Each description line becomes its own line in the cell, ended with <br>.
			String[] skillDescriptionLines = skill.getDocDescriptionString();
			for(int i = 0; i < skillDescriptionLines.length; i++)
			{
			gameManualFull.println(skillDescriptionLines[i]+"<br>");				
			}
			gameManualFull.println("</td>");		
			if(skillType.ordinal() % 2 == 1)
			{
				gameManualFull.println("</tr>");		
			}
		}
		gameManualFull.println("</table>");
	}

	private void createDifficultyDocs(PrintWriter gameManualFull)
	{
		gameManualFull.println("<table border=\"1\">");
		
		for(DifficultyType difficulty:DifficultyType.values()) 
		{
			// Same two-per-row pairing as the skill table, keyed on the difficulty ordinal.
			if(difficulty.ordinal() % 2 == 0)
			{
				gameManualFull.println("<tr>");	
			}
			gameManualFull.println("<td>"+Difficulty.getName(difficulty)+"</td>");
			gameManualFull.println("<td>");
			String[] difficultyDescriptionLines = Difficulty.getDescription(difficulty);
			for(int i = 0; i < difficultyDescriptionLines.length; i++)
			{
			gameManualFull.println(difficultyDescriptionLines[i]+"<br>");				
			}
			gameManualFull.println("</td>");		
			if(difficulty.ordinal() % 2 == 1)
			{
				gameManualFull.println("</tr>");		
			}
		}
		gameManualFull.println("</table>");
	}
	
	private void createGeneralItemDocs(PrintWriter gameManualFull)
	{
		gameManualFull.println("<table border=\"1\">");
		// Fixed selection and order; at three per row, these six items fill two rows.
		GeneralItemType[] generalItemType = 
			{
				GeneralItemType.Barrel,
				GeneralItemType.Box,
				GeneralItemType.ChestContainer,		
				GeneralItemType.Key,		
				GeneralItemType.Torch,
				GeneralItemType.Lantern
			};
	
		for(int i = 0; i < generalItemType.length; i++)
		{

			if(i % 3 == 0)
			{
				gameManualFull.println("<tr>");
			}
			gameManualFull.println("<td>");

			// The image path and alt text are built from the enum constant's name.
			gameManualFull.println("<p><img src=\"http://assets.example/game/resources/graphics/items/"+generalItemType[i].toString()+".png\" alt=\""+generalItemType[i].toString()+"\"></p>");
			GeneralItem generalItem = GeneralItem.getNewGeneralItemOfType(generalItemType[i]);
			// Also prints each type name to standard output as it is processed.
			System.out.println(generalItemType[i].toString());
			gameManualFull.println(generalItem.getName()+"<br>");

			String[] description = generalItem.getDescription();
			if(description != null)
			{
				// Only the first description line is written here, while the other item tables
				// write every line.
				gameManualFull.println(description[0]+"<br>");										
			}
			gameManualFull.println("</td>");	
			
			if(i % 3 == 2)
			{
				gameManualFull.println("</tr>");
			}
		}
		gameManualFull.println("</table>");
	}
	
	private void createPotionDocs(PrintWriter gameManualFull)
	{
		gameManualFull.println("<table border=\"1\">");
		// Two per row, so the four potions make two full rows.
		GeneralItemType[] generalItemType = 
			{
				GeneralItemType.HealingPotion,
				GeneralItemType.CureDiseasePotion,
				GeneralItemType.CurePoisonPotion,			
				GeneralItemType.CureAllPotion,			
			};
	
		for(int i = 0; i < generalItemType.length; i++)
		{

			if(i % 2 == 0)
			{
				gameManualFull.println("<tr>");
			}
			gameManualFull.println("<td>");

			gameManualFull.println("<p><img src=\"http://assets.example/game/resources/graphics/items/"+generalItemType[i].toString()+".png\" alt=\""+generalItemType[i].toString()+"\"></p>");
			GeneralItem generalItem = GeneralItem.getNewGeneralItemOfType(generalItemType[i]);
			gameManualFull.println(generalItem.getName()+"<br>");

			String[] description = generalItem.getDescription();
			if(description != null)
			{
				for(int j = 0; j < description.length; j++)
				{
					gameManualFull.println(description[j]+"<br>");					
				}
				
			}
			gameManualFull.println("</td>");	
			
			if(i % 2 == 1)
			{
				gameManualFull.println("</tr>");
			}
		}
		gameManualFull.println("</table>");
	}
	
	private void createEnchantmentDocs(PrintWriter gameManualFull)
	{
		gameManualFull.println("<table border=\"1\">");
		// The enchantment section lists scroll items, three per row over two rows.
		GeneralItemType[] generalItemType = 
			{
				GeneralItemType.InvisibilityScroll,
				GeneralItemType.SpeedScroll,
				GeneralItemType.RegenerationScroll,				
				GeneralItemType.TeleportScroll,
				GeneralItemType.SummonScroll,
				GeneralItemType.FreezeTimeScroll
			};
	
		for(int i = 0; i < generalItemType.length; i++)
		{

			if(i % 3 == 0)
			{
				gameManualFull.println("<tr>");
			}
			gameManualFull.println("<td>");

			gameManualFull.println("<p><img src=\"http://assets.example/game/resources/graphics/items/"+generalItemType[i].toString()+".png\" alt=\""+generalItemType[i].toString()+"\"></p>");
			GeneralItem generalItem = GeneralItem.getNewGeneralItemOfType(generalItemType[i]);
			gameManualFull.println(generalItem.getName()+"<br>");

			String[] description = generalItem.getDescription();
			if(description != null)
			{
				for(int j = 0; j < description.length; j++)
				{
					gameManualFull.println(description[j]+"<br>");					
				}
				
			}
			gameManualFull.println("</td>");	
			
			if(i % 3 == 2)
			{
				gameManualFull.println("</tr>");
			}
		}
		gameManualFull.println("</table>");
	}

	private void createArmorDocs(PrintWriter gameManualFull) 
	{
		gameManualFull.println("<table border=\"1\">");
		// Nine pieces at three per row, giving three complete rows.
		WornItemType[] wornItemType = 
			{
				WornItemType.Amulet,
				WornItemType.PlateHelm,
				WornItemType.LeatherHelm,		
				WornItemType.PlateGloves,		
				WornItemType.PlateChest,
				WornItemType.TowerShield,
				WornItemType.Ring,
				WornItemType.LeatherLeggings,
				WornItemType.ClothBoots,
			};
	
		for(int i = 0; i < wornItemType.length; i++)
		{
			if(i % 3 == 0)
			{
				gameManualFull.println("<tr>");
			}
			gameManualFull.println("<td>");

			// Armor image names follow the pattern item_<name>_90x90.png.
			gameManualFull.println("<p><img src=\"http://assets.example/game/resources/graphics/armor/item_"+wornItemType[i].toString()+"_90x90.png\" alt=\""+wornItemType[i].toString()+"\"></p>");
			WornItem wornItem = WornItem.createWornItem(wornItemType[i]);
			gameManualFull.println(wornItem.getName()+"<br>");

			String[] description = wornItem.getDescription();
			if(description != null)
			{
				for(int j = 0; j < description.length; j++)
				{
					gameManualFull.println(description[j]+"<br>");					
				}
				
			}
			gameManualFull.println("</td>");	
			
			if(i % 3 == 2)
			{
				gameManualFull.println("</tr>");
			}

		}
		gameManualFull.println("</table>");
	}

	private void createWeaponDocs(PrintWriter gameManualFull)
	{
		gameManualFull.println("<table border=\"1\">");
		
		for(WeaponType weaponType:WeaponType.values()) 
		{
			// Rows are keyed on the weapon type's ordinal, three cells per row.
			if(weaponType.ordinal() % 3 == 0)
			{
				gameManualFull.println("<tr>");	
			}
			gameManualFull.println("<td>");
			
			gameManualFull.println("<p><img src=\"http://assets.example/game/resources/graphics/weapons/item_"+weaponType.toString()+"_90x90.png\" alt=\""+weaponType.toString()+"\"></p>");
			Weapon weapon = Weapon.createWeapon(weaponType, false);
			gameManualFull.println(weapon.getName()+"<br>");
			
			String[] description = weapon.getDescription();
			if(description != null)
			{
				for(int i = 0; i < description.length; i++)
				{
					gameManualFull.println(description[i]+"<br>");					
				}
				
			}
			// Skill slots may be null. Only non-null names are joined, each followed by a space,
			// so two skills A and B give "A B ". The line is left out when there are none.
			Skill[] skills = weapon.getAllSkills();
			String skillString = "";
			for(int i = 0; i < skills.length; i++)
			{
				if(skills[i] != null)
				{
					skillString = skillString + skills[i].getName() + " ";
				}
			}
			if(!skillString.equals(""))
			{
				gameManualFull.println(skillString+"<br>");									
			}
			gameManualFull.println("</td>");		
			
			if(weaponType.ordinal() % 3 == 2)
			{
				gameManualFull.println("</tr>");	
			}
		}
		gameManualFull.println("</table>");
	}
	
	private void createMonsterDocs(PrintWriter gameManualFull)
	{
		// Counts printed cells only, because skipping the Elite types would break a grid keyed on
		// ordinals.
		int columns = 0;
		gameManualFull.println("<table border=\"1\">");
		for(MonsterType monsterType:MonsterType.values()) 
		{
			// Any type whose name contains Elite is left out of the manual.
			if(!monsterType.toString().contains("Elite"))
			{			
				if(columns % 3 == 0)
				{
					gameManualFull.println("<tr>");	
				}
				gameManualFull.println("<td>");
				
				gameManualFull.println("<p><img src=\"http://assets.example/game/resources/graphics/creatures/monster_"+monsterType.toString()+"_large.png\" width=\"150\" height=\"150\" alt=\""+monsterType.toString()+"\"></p>");
	
	            // A sample monster is built with argument 1 only to read its stats below.
	            Monster monster = Monster.getNewMonsterOfType(monsterType, 1);
				gameManualFull.println(monster.getName()+"<br>");
	
				gameManualFull.println("Hitpoints: "+Integer.toString(monster.getCurrentHP())+"<br>");
				gameManualFull.println("Protection: "+Integer.toString(monster.getProtection(null))+"<br>");
	 
				String s = GameUtils.getResistanceString(monster.getResistValue(EffectType.Poison), monster.getResistValue(EffectType.Disease), monster.getResistValue(EffectType.Fire), monster.getResistValue(EffectType.Cold));
				// The resistance line is printed only when it differs from exactly "Resistances:
				// None".
				if(!s.equals("Resistances: None"))
				{
		            s = GameUtils.getResistanceString(monster.getResistValue(EffectType.Poison), monster.getResistValue(EffectType.Disease), monster.getResistValue(EffectType.Fire), monster.getResistValue(EffectType.Cold));
					gameManualFull.println(s+"<br>");				
				}
	
				gameManualFull.println("Damage: "+Integer.toString(monster.getMinDamageIncludingBaseAndWeapon())+" - "+Integer.toString(monster.getMaxDamageIncludingBaseAndWeapon())+"<br>");
	 
				String specialAttackString = GameUtils.getSpecialAttackString(monster);
				// The special-attack line is skipped when the string is null.
				if(specialAttackString != null)
				{
					gameManualFull.println("Special Attack(s):"+specialAttackString+"<br>");
				}
	
				Skill[] racialSkills = monster.getRacialSkills();
	
				if(monster.hasAnyRacialSkill())
				{
					// Only the first string of the result is written.
					String[] skillStrings = Skill.getSkillsStrings(racialSkills, 4);
					gameManualFull.println("Racial Skills: "+skillStrings[0]+"<br>");						
				}
				gameManualFull.println("</td>");
				// Incremented after the cell so a row closes after every third printed monster:
				// cells 1 to 3 form row one, and the fourth opens row two.
				columns++;
				if(columns % 3 == 0)
				{
					gameManualFull.println("</tr>");	
				}
			}
		}
		gameManualFull.println("</table>");
	}

}
