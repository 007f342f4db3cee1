/*
 * Lists every special skill kind; each SkillBase holds one, and SkillBase's switches decide which
 * are level-up rewards and which can be built by createNewSkill.
 */
package Skills;

/**
 * An enum for the special skill system.
 * 
 */
public enum SkillType {
    // Hero/Weapon SkillTypes
    BowMaster,
    AxeMaster,
    SwordMaster,
    StaffMaster,
    StingingPoison,
    /**
     * ShieldBash is in neither the level-up reward switch nor the old-book list.
     */
    ShieldBash,
    Charge,
    PickLock,
    DetectTraps,
    LightningReflexes,
    Agile,
    Sneak,
    Steal,
    Scout,
    Tracker,
    Alertness,
    TreasureHunter,
    Alchemist,
    SeeInvisible,
    ImprovedInvis,
    GhostVision,
    StrongSoul,
    HolyWrath,
    GiantsHealth,
    StoneSkin,
    HeavyHits,
    Survivor,
    ArmorSpecialist,
    ElementalResistance,
    // Monster SkillTypes
    FirstStrike,
    ArmorPiercing,
    Reach,
    /**
     * Flying and Crush can come from an old book but are not level-up rewards.
     */
    Flying,
    Crush,
    LayTraps,
    Thief,
    
    // more Hero/Weapon SkillTypes
    Cleave,
    MightySwing,
    KnockBack,

    DualWield,
    DoubleStrike,
    DoubleAttack,
    CounterAttack,
    HpRegen,
    ReapersBlade
}
