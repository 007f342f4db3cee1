/*
 * Fills the first nine slots of an array sized to all SkillTypes and leaves the rest null. With
 * one skill per row, getSkillsStrings must put the ninth skill's name on row 8, with everything
 * from '(' on stripped, and leave row 9 null.
 */
package Skills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The manual's skill lists: labels packed into rows. */
public class SkillTest {

	@Test
	public void nineSkillsOnePerRowFillNineRows() {
		Skill[] skills = new Skill[SkillType.values().length];
		for (int i = 0; i < 9; i++) {
			skills[i] = new Skill(SkillType.values()[i]);
		}
		String[] rows = Skill.getSkillsStrings(skills, 1);
		assertEquals(skills[8].getName(), rows[8].replaceAll("\\(.*", ""));
		assertNull(rows[9]);
	}
}
