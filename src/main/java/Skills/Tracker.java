package Skills;

/**
 * Special skill allowing the hero to always detect (to more detail) the closest enemy.
 * 
 */
public class Tracker extends NormalSkill {

    public Tracker() {
        // Fixed value of 500, since this skill has no strength parameter to compare.
        super(SkillType.Tracker, "Tracker", 500);
    }

    @Override
    public String[] getDescription() {
        String[] description = {
            "You always detect fresh tracks of the nearest enemy.",
            "This skill works on all enemies, including Sneaking/Invisible ones."
        };

        return description;
    }
}
