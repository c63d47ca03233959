/*
 * Builds a new set of twenty-three monster values for a resource id. forID looks up the id in one
 * switch and passes a hard-coded row of arguments to the constructor, which copies them into
 * fields by position. Any id the switch does not list falls through to a default row. Every lookup
 * allocates a new instance, so instances share no state: changing fields on one returned object
 * does not affect later lookups. Other classes in the package read the fields directly.
 */
package co.bradevo.hiddenrpg;

/**
 * Fixed stat table keyed by R.string ids. The fields are package-private and non-final, so any
 * class in co.bradevo.hiddenrpg can read or overwrite them on an instance.
 */
public class MonsterStats {
    
    /**
     * Taken from the first argument. The table uses only 100, 200, 300, 400 and 500 here, and each
     * value goes with a row shape. For example, every row with 400 sets its three reward ids from
     * R.string.sp entries and leaves the combat values at 0.
     */
    int experience;
    /**
     * This is not unique per entry. Many rows pass 9999, and mob6 and mob58 both pass 101, so code
     * that looks things up by this value can match more than one id.
     */
    int spriteId;
    
    /**
     * Arguments three to seven fill attack, defense, element, speed and tier in that order. In the
     * table, element ranges from 0 to 3 and tier from 0 to 4. Tier 4 appears only for mob193,
     * which also has the largest speed, 90.
     */
    int attack;
    int defense;
    int element;
    int speed;
    int tier;
    
    /**
     * Arguments eight to twelve fill hitPoints, accuracy, evasion, skillPoints and mana in that
     * order. Most rows with experience 100 pass 2 for evasion, whatever their other values.
     */
    int hitPoints;
    int accuracy;
    int evasion;
    int skillPoints;
    int mana;
    
    /**
     * The thirteenth argument. Values in the table run from 0 to 2400. Zero appears in most rows
     * with experience 200 or 400, and also in mob104 and mob105, which otherwise carry full combat
     * values.
     */
    int respawnTime;
    
    /**
     * These three are floats, but many rows pass plain ints such as 1 or 2, which Java widens to
     * 1.0f and 2.0f. Values above 1 occur: mob125 passes 2 for guardRate and mob121 passes 2 for
     * blockRate. Code reading these fields cannot assume they stay between 0 and 1.
     */
    float critRate;
    float guardRate;
    float blockRate;
    
    /**
     * goldDrop and goldReward are stored independently. In many rows goldDrop is goldReward plus a
     * small offset, such as 4013 with 4000 for mob122. Rows such as mob121 pair 2002 with 0,
     * though, and mob67 pairs 5 with 0, so neither field can be computed from the other.
     */
    int goldDrop;
    /**
     * Every row passes a value from 0 to 1 here. Some rows pass 1 while leaving dropMultiplier at
     * 0, for example mob133 and all rows with experience 300.
     */
    float dropRate;
    int goldReward;
    /**
     * Zero in all rows with experience 300 and in all rows with experience 400 except mob65, which
     * passes 1 while keeping its other drop values at 0. Several rows with experience 100 (mob85,
     * mob86, mob87, mob97) also pass 1 here with every other drop value at 0.
     */
    float dropMultiplier;
    
    /**
     * These hold R.string ids only in rows with experience 400 and are 0 in every other row. One
     * row may repeat an id: mob156 puts sp105 in the first and third slots, and mob169 puts sp123
     * in all three. Different rows may also share ids, as mob75 to mob78 do with sp57, sp58 and
     * sp59.
     */
    int reward1;
    int reward2;
    int reward3;

    /**
     * Copies each argument into the field at the same position, with no checks or clamping.
     * Argument order is therefore the only link between a table row and its fields, and inserting
     * or reordering a parameter shifts every row in forID. Traced with mob1: 100 goes to
     * experience and 1 to spriteId; 60, 8, 1, 8, 1 fill attack through tier; 30, 5, 2, 10, 0, 1800
     * fill hitPoints through respawnTime; 0.01f, 1, 1 fill the three rates; 2001, 0.2f, 4000, 1
     * fill the drop fields; and 0, 0, 0 fill the rewards.
     */
    public MonsterStats(int _exp, int _spriteId, int _attack, int _defense, int _element, int _speed, int _tier, int _hp, int _acc, int _eva, int _skp,
                        int _mana, int _respawn, float _critRate, float _guardRate, float _blockRate, int _goldDrop,
                        float _dropRate, int _goldReward, float _dropMulti, int _reward1, int _reward2, int _reward3)
    {
        experience = _exp;
        spriteId = _spriteId;
        attack = _attack;
        defense = _defense;
        element = _element;
        speed = _speed;
        tier = _tier;
        hitPoints = _hp;
        accuracy = _acc;
        evasion = _eva;
        // _skp and _mana sit next to each other in every row (10 then 0 for mob1). Swapping the
        // two numbers in a row compiles without error but exchanges the two fields.
        skillPoints = _skp;
        mana = _mana;
        respawnTime = _respawn;
        critRate = _critRate;
        guardRate = _guardRate;
        blockRate = _blockRate;
        goldDrop = _goldDrop;
        // The four drop values arrive as int, float, int, float. A whole number written where a
        // float is expected, such as dropRate 1 for mob116, still compiles through widening.
        dropRate = _dropRate;
        goldReward = _goldReward;
        dropMultiplier = _dropMulti;
        reward1 = _reward1;
        reward2 = _reward2;
        reward3 = _reward3;
    }

    /**
     * Returns a new instance on every call, built from the row whose case label matches id.
     * Unlisted ids reach the default branch instead of throwing. Each case label must be a
     * constant expression, and Java rejects two equal labels at compile time, so a second entry
     * for an id already listed will not build.
     */
    public static MonsterStats forID(int id)
    {
        // The cases are in no numeric order; for example, mob15 to mob42 come after mob197. Search
        // by label when changing an entry rather than relying on the position.
        switch(id)
        {
            // mob0 returns exactly the same values as the default branch. A caller therefore
            // cannot tell from the result whether the id was mob0 or an id the switch does not
            // list.
            case R.string.mob0:
                return new MonsterStats(100, 0, 0,0,0,8,1, 15,5,2,5,0,600, 0,0,0, 0,0,0,0, 0,0,0);
            case R.string.mob1:
                return new MonsterStats(100, 1, 60,8,1,8,1, 30,5,2,10,0,1800, 0.01f,1,1, 2001,0.2f,4000,1, 0,0,0);

            // mob100 to mob102 differ only in spriteId, attack, skillPoints, mana and goldDrop.
            // Attack steps down 16, 15, 14, skillPoints steps down 12, 11, 10, mana steps up 2, 3,
            // 4, and goldDrop goes 4000, 4001, 4003.
            case R.string.mob100:
                return new MonsterStats(100, 1606, 16,8,1,8,1, 20,2,2,12,2,600, 0.03f,0.95f,0.95f, 4000,0.7f,4000,1, 0,0,0);
            case R.string.mob101:
                return new MonsterStats(100, 1607, 15,8,1,8,1, 20,2,2,11,3,600, 0.03f,0.95f,0.95f, 4001,0.7f,4000,1, 0,0,0);
            case R.string.mob102:
                return new MonsterStats(100, 1608, 14,8,1,8,1, 20,2,2,10,4,600, 0.03f,0.95f,0.95f, 4003,0.7f,4000,1, 0,0,0);
            case R.string.mob103:
                return new MonsterStats(100, 1609, 30,5,2,4,1, 20,3,2,10,0,480, 0.05f,0.95f,0.95f, 6008,0.5f,6000,1, 0,0,0);

            // mob104 and mob105 keep full combat values, with hitPoints 80 and speed 16, but pass
            // 0 for respawnTime, all three rates and all four drop fields. They differ from each
            // other only in spriteId, skillPoints (12 and 10) and mana (16 and 12).
            case R.string.mob104:
                return new MonsterStats(100, 1610, 80,8,1,16,3, 80,5,2,12,16,0, 0,0,0, 0,0,0,0, 0,0,0);
            case R.string.mob105:
                return new MonsterStats(100, 1611, 80,8,1,16,3, 80,5,2,10,12,0, 0,0,0, 0,0,0,0, 0,0,0);

            // mob106 to mob109 differ only in spriteId, attack (55 down to 52) and goldDrop (4000
            // up to 4003).
            case R.string.mob106:
                return new MonsterStats(100, 1612, 55,8,2,8,2, 30,5,2,10,6,600, 0.03f,0.95f,0.95f, 4000,0.7f,4000,1, 0,0,0);
            case R.string.mob107:
                return new MonsterStats(100, 1613, 54,8,2,8,2, 30,5,2,10,6,600, 0.03f,0.95f,0.95f, 4001,0.7f,4000,1, 0,0,0);
            case R.string.mob108:
                return new MonsterStats(100, 1614, 53,8,2,8,2, 30,5,2,10,6,600, 0.03f,0.95f,0.95f, 4002,0.7f,4000,1, 0,0,0);
            case R.string.mob109:
                return new MonsterStats(100, 1615, 52,8,2,8,2, 30,5,2,10,6,600, 0.03f,0.95f,0.95f, 4003,0.7f,4000,1, 0,0,0);

            case R.string.mob113:
                return new MonsterStats(100, 1700, 45,8,1,8,1, 25,3,2,4,0,1200, 0.04f,0.95f,0.95f, 4002,0.7f,4000,1, 0,0,0);


            // mob116 and mob117 match in every value except spriteId (1703 and 1704). They are
            // separate literals, so an edit meant for both has to be made in both rows.
            case R.string.mob116:
                return new MonsterStats(100, 1703, 55,8,1,8,2, 30,4,2,6,6,1200, 0.02f,0.95f,0.95f, 4001,1,4000,1, 0,0,0);
            case R.string.mob117:
                return new MonsterStats(100, 1704, 55,8,1,8,2, 30,4,2,6,6,1200, 0.02f,0.95f,0.95f, 4001,1,4000,1, 0,0,0);
            // mob118 passes 0 for every combat value, with critRate 1, dropRate 1 and
            // dropMultiplier 0. That is the same shape as the rows with experience 300 further
            // down, although its experience is also 300.
            case R.string.mob118:
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,180, 1,0,0, 4000,1,4000,0, 0,0,0);

            case R.string.mob119:
                return new MonsterStats(100, 1800, 40,16,3,16,1, 50,6,2,16,16,1800, 0.08f,0.95f,0.95f, 1215,0.2f,1200,0.7f, 0,0,0);
            case R.string.mob120:
                return new MonsterStats(100, 1801, 60,20,1,20,1, 30,5,2,12,8,600, 0.25f,0.5f,1, 1112,0.08f,1100,0.5f, 0,0,0);
            case R.string.mob121:
                // mob121 passes 2 for blockRate and 0 for goldReward while goldDrop is 2002. This
                // is one of the rows where goldReward is not near goldDrop.
                return new MonsterStats(100, 1802, 40,28,2,20,1, 45,5,2,14,6,600, 0.2f,0.95f,2, 2002,0.2f,0,0.9f, 0,0,0);
            case R.string.mob122:
                return new MonsterStats(100, 1803, 40,16,2,14,1, 20,3,2,11,5,600, 0.4f,0.95f,0.95f, 4013,0.99f,4000,0.3f, 0,0,0);
            case R.string.mob123:
                return new MonsterStats(100, 1804, 50,22,2,22,2, 55,6,2,10,10,600, 0.2f,0.5f,1, 1514,0.9f,4000,0.9f, 0,0,0);
            case R.string.mob124:
                return new MonsterStats(100, 1805, 110,36,3,32,1, 80,7,2,16,12,1600, 0.05f,0.95f,0.95f, 1511,0.2f,1500,1, 0,0,0);
            case R.string.mob125:
                // mob125 passes 2 for guardRate, which Java widens to 2.0f. The same row values
                // reappear in mob140.
                return new MonsterStats(100, 1806, 66,32,2,24,1, 66,6,2,12,8,600, 0.1f,2,0.95f, 1519,0.07f,1400,0.9f, 0,0,0);
            case R.string.mob126:
                return new MonsterStats(100, 1807, 48,8,1,8,1, 30,5,2,8,4,600, 0.05f,0.95f,0.95f, 5011,0.1f,4100,0.8f, 0,0,0);
            case R.string.mob127:
                return new MonsterStats(100, 1808, 36,22,3,12,2, 40,5,2,12,6,600, 0.04f,0.95f,2, 8,0.2f,3000,1, 0,0,0);

            case R.string.mob134:
                return new MonsterStats(100, 2000, 90,4,2,8,3, 40,5,2,11,4,600, 0.2f,0.95f,0.95f, 4015,0.99f,4000,0.3f, 0,0,0);
            case R.string.mob135:
                return new MonsterStats(100, 2001, 12,8,1,8,1, 20,2,2,14,0,480, 0.05f,0.95f,0.95f, 4100,0.9f,4100,1, 0,0,0);
            case R.string.mob136:
                // mob136 repeats mob123 except for spriteId and critRate, which is 0.14f here
                // against 0.2f there.
                return new MonsterStats(100, 2002, 50,22,2,22,2, 55,6,2,10,10,600, 0.14f,0.5f,1, 1514,0.9f,4000,0.9f, 0,0,0);
            case R.string.mob137:
                return new MonsterStats(100, 2003, 76,24,3,16,1, 44,6,2,12,8,600, 0.06f,0.5f,1, 1704,0.9f,4100,1, 0,0,0);
            case R.string.mob138:
                return new MonsterStats(100, 2004, 60,8,1,8,1, 30,5,2,10,0,480, 0,0,0, 0,0,0,0, 0,0,0);
            case R.string.mob139:
                // mob139 repeats mob124 with only spriteId changed, and mob140 does the same for
                // mob125. The copies are independent literals, so changing one row leaves the
                // other as it was.
                return new MonsterStats(100, 2005, 110,36,3,32,1, 80,7,2,16,12,1600, 0.05f,0.95f,0.95f, 1511,0.2f,1500,1, 0,0,0);
            case R.string.mob140:
                return new MonsterStats(100, 2006, 66,32,2,24,1, 66,6,2,12,8,600, 0.1f,2,0.95f, 1519,0.07f,1400,0.9f, 0,0,0);

            case R.string.mob141:
                return new MonsterStats(100, 2100, 50,22,2,32,2, 44,6,2,10,10,600, 0.2f,0.5f,1, 1512,0.9f,4000,0.9f, 0,0,0);
            case R.string.mob142:
                return new MonsterStats(100, 2101, 50,32,2,22,2, 55,6,2,10,10,600, 0.2f,0.5f,1, 1513,0.9f,4000,0.9f, 0,0,0);
            case R.string.mob143:
                // mob143 repeats mob137 with only spriteId changed. mob144 starts from mob124's
                // values but changes goldDrop to 1507 and dropRate to 0.07f.
                return new MonsterStats(100, 2102, 76,24,3,16,1, 44,6,2,12,8,600, 0.06f,0.5f,1, 1704,0.9f,4100,1, 0,0,0);
            case R.string.mob144:
                return new MonsterStats(100, 2103, 110,36,3,32,1, 80,7,2,16,12,1600, 0.05f,0.95f,0.95f, 1507,0.07f,1500,1, 0,0,0);
            case R.string.mob145:
                return new MonsterStats(100, 2104, 66,32,2,24,1, 66,6,2,12,8,600, 0.1f,2,0.95f, 1516,0.03f,1400,0.9f, 0,0,0);

            case R.string.mob154:
                // mob154 and mob155 carry the largest hitPoints in the table, 160 and 120, with
                // dropRate 0.05f each.
                return new MonsterStats(100, 2400, 124,48,3,28,1, 160,7,2,28,0,2000, 0.03f,2,1, 1516,0.05f,1500,0.9f, 0,0,0);
            case R.string.mob155:
                return new MonsterStats(100, 2401, 66,42,2,22,1, 120,6,2,22,26,1800, 0.04f,1,2, 1316,0.05f,1300,0.99f, 0,0,0);

            case R.string.mob162:
                // mob162 passes 1.4f for blockRate. mob194 below repeats this row with only
                // spriteId changed.
                return new MonsterStats(100, 2600, 110,36,2,32,3, 80,12,2,16,12,1200, 0.02f,0.95f,1.4f, 3010,0.08f,3000,1, 0,0,0);

            case R.string.mob163:
                return new MonsterStats(100, 2601, 45,8,2,8,1, 30,5,2,10,8,720, 0.05f,0.5f,0.95f, 4011,0.2f,4000,0.5f, 0,0,0);
            case R.string.mob164:
                return new MonsterStats(100, 2602, 43,8,2,8,1, 30,5,2,10,8,660, 0.06f,0.5f,0.95f, 4005,0.2f,4000,0.5f, 0,0,0);
            case R.string.mob165:
                // mob165 and mob166 differ in tier (2 and 1), accuracy (5 and 10) and respawnTime
                // (540 and 480).
                return new MonsterStats(100, 2603, 60,8,1,8,2, 30,5,2,10,0,540, 0.03f,0.5f,0.95f, 2003,0.2f,2000,1, 0,0,0);
            case R.string.mob166:
                return new MonsterStats(100, 2604, 60,8,1,8,1, 30,10,2,10,0,480, 0.03f,0.5f,0.95f, 2003,0.2f,2000,1, 0,0,0);

            case R.string.mob192:
                return new MonsterStats(100, 2900, 24,22,2,33,2, 67,8,2,14,9,600, 0.1f,0.95f,0.95f, 4011,0.2f,4100,1, 0,0,0);
            case R.string.mob193:
                // mob193 pairs goldDrop 1 with goldReward 0 and has the only tier of 4 in the
                // table.
                return new MonsterStats(100, 2901, 60,8,1,90,4, 80,11,2,10,0,600, 0.08f,0.95f,0.95f, 1,0.2f,0,1, 0,0,0);
            case R.string.mob194:
                return new MonsterStats(100, 2902, 110,36,2,32,3, 80,12,2,16,12,1200, 0.02f,0.95f,1.4f, 3010,0.08f,3000,1, 0,0,0);
            case R.string.mob195:
                // mob195 to mob197 carry the highest defense values (66, 77, 88), and each pairs
                // skillPoints 32 with a different mana. mob195 passes goldDrop 7 with goldReward
                // 0.
                return new MonsterStats(100, 2903, 80,66,3,44,2, 99,14,2,32,33,2400, 0.05f,1,2, 7,0.1f,0,1, 0,0,0);
            case R.string.mob196:
                return new MonsterStats(100, 2904, 90,77,3,55,2, 99,14,2,32,28,2200, 0.05f,2,1, 2006,0.1f,2000,1, 0,0,0);
            case R.string.mob197:
                return new MonsterStats(100, 2905, 100,88,3,66,2, 99,14,2,32,39,2300, 0.05f,1.3f,1.3f, 3008,0.1f,3000,1, 0,0,0);


            case R.string.mob15:
                return new MonsterStats(100, 300, 60,12,1,12,1, 30,5,2,10,4,600, 0.25f,0.5f,1, 1100,0.9f,1100,1, 0,0,0);
            case R.string.mob16:
                return new MonsterStats(100, 301, 90,4,1,8,2, 20,5,2,8,2,600, 0.4f,0.95f,0.95f, 4012,0.99f,4000,0.3f, 0,0,0);
            case R.string.mob17:
                return new MonsterStats(100, 302, 40,10,2,8,1, 20,3,2,8,3,600, 0.4f,0.95f,0.95f, 4013,0.99f,4000,0.3f, 0,0,0);
            case R.string.mob18:
                return new MonsterStats(100, 303, 50,7,2,7,2, 30,6,2,10,8,600, 0.2f,0.5f,1, 1500,0.9f,4000,0.9f, 0,0,0);
            // mob19 passes 0 for tier, as do mob24, mob26, mob29, mob31 and mob38 to mob41.
            case R.string.mob19:
                return new MonsterStats(100, 304, 30,8,3,8,0, 25,4,2,10,6,600, 0.1f,0.95f,0.95f, 1000,0.8f,6000,0.7f, 0,0,0);
            case R.string.mob20:
                // mob20 to mob22 step attack 20, 30, 40 and hitPoints 16, 20, 24 while sharing
                // their rates and goldReward 6000.
                return new MonsterStats(100, 305, 20,5,1,4,1, 16,2,2,10,0,480, 0.1f,0.95f,0.95f, 6011,0.9f,6000,0.3f, 0,0,0);
            case R.string.mob21:
                return new MonsterStats(100, 306, 30,5,1,4,1, 20,3,2,10,0,480, 0.05f,0.95f,0.95f, 6014,0.9f,6000,0.3f, 0,0,0);
            case R.string.mob22:
                return new MonsterStats(100, 307, 40,5,1,4,1, 24,4,2,10,0,480, 0.1f,0.95f,0.95f, 6013,0.9f,6000,0.3f, 0,0,0);
            case R.string.mob23:
                return new MonsterStats(100, 308, 120,20,1,12,3, 60,10,2,18,3,1800, 0.05f,0.95f,0.95f, 4013,0.99f,2000,1, 0,0,0);
            case R.string.mob24:
                return new MonsterStats(100, 309, 45,8,2,8,0, 30,2,2,8,3,1200, 0.05f,0.95f,0.95f, 5000,0.8f,6000,0.8f, 0,0,0);
            case R.string.mob26:
                return new MonsterStats(100, 400, 80,16,3,8,0, 20,4,2,16,0,1200, 0.25f,0.95f,0.95f, 4114,0.7f,4100,1, 0,0,0);
            case R.string.mob27:
                return new MonsterStats(100, 401, 30,12,2,10,1, 30,2,2,10,0,600, 0.1f,0.95f,0.95f, 4002,1,4000,1, 0,0,0);
            case R.string.mob28:
                return new MonsterStats(100, 402, 30,8,3,16,1, 30,2,2,14,0,600, 0.1f,0.95f,0.95f, 4002,1,4000,1, 0,0,0);
            case R.string.mob29:
                return new MonsterStats(100, 403, 24,8,3,8,0, 25,4,2,12,6,600, 0.3f,0.95f,0.95f, 1000,0.8f,6000,0.7f, 0,0,0);
            case R.string.mob30:
                return new MonsterStats(100, 404, 30,8,2,8,1, 25,4,2,12,6,600, 0.3f,0.95f,0.95f, 1012,0.8f,6000,0.7f, 0,0,0);
            case R.string.mob31:
                return new MonsterStats(100, 405, 30,8,3,8,0, 25,6,2,12,6,600, 0.3f,0.95f,0.95f, 1000,0.8f,6000,0.7f, 0,0,0);
            case R.string.mob32:
                return new MonsterStats(100, 406, 45,8,1,8,2, 30,5,2,10,6,600, 0.2f,0.95f,0.95f, 4003,0.95f,4000,0.5f, 0,0,0);
            case R.string.mob33:
                return new MonsterStats(100, 407, 45,8,2,8,1, 30,5,2,10,6,600, 0.2f,0.95f,0.95f, 4003,0.95f,4000,0.5f, 0,0,0);
            case R.string.mob34:
                return new MonsterStats(100, 408, 45,8,1,8,2, 30,5,2,10,0,600, 0.2f,0.95f,0.95f, 4003,0.95f,4000,0.5f, 0,0,0);
            // mob32 to mob35 share every value except spriteId, element, tier and mana. Element
            // and tier alternate between 1 and 2, and mana is 6 for mob32 and mob33 and 0 for
            // mob34 and mob35.
            case R.string.mob35:
                return new MonsterStats(100, 409, 45,8,2,8,1, 30,5,2,10,0,600, 0.2f,0.95f,0.95f, 4003,0.95f,4000,0.5f, 0,0,0);
            case R.string.mob37:
                return new MonsterStats(100, 500, 60,16,1,8,3, 60,5,2,14,6,480, 0.2f,1,1, 1500,0.9f,1500,0.9f, 0,0,0);
            case R.string.mob38:
                return new MonsterStats(100, 501, 30,12,3,12,0, 25,4,2,14,9,360, 0.4f,0.95f,0.95f, 1000,0.8f,6000,0.7f, 0,0,0);
            case R.string.mob39:
                return new MonsterStats(100, 502, 30,12,3,12,0, 25,4,2,14,4,360, 0.4f,0.95f,0.95f, 1012,0.8f,6000,0.7f, 0,0,0);
            case R.string.mob40:
                return new MonsterStats(100, 503, 30,12,3,12,0, 25,4,2,14,9,360, 0.4f,0.95f,0.95f, 1000,0.8f,6000,0.7f, 0,0,0);
            case R.string.mob41:
                return new MonsterStats(100, 504, 30,12,3,12,0, 25,4,2,14,12,360, 0.4f,0.95f,0.95f, 1012,0.8f,6000,0.7f, 0,0,0);
            // mob42 passes 0.8f for critRate, the highest among the rows with experience 100, and
            // 24 for mana.
            case R.string.mob42:
                return new MonsterStats(100, 505, 20,18,3,12,1, 30,5,2,20,24,600, 0.8f,1,1, 1016,0.5f,1000,0.7f, 0,0,0);
            // Rows with experience 500 (mob43, mob44, mob45 and mob110 to mob112) pass 0 for every
            // combat value except evasion, which is 2. Each sets critRate to 1 and guardRate and
            // blockRate to 1.3f.
            case R.string.mob45:
                return new MonsterStats(500, 9999, 0,0,0,0,0, 0,0,2,0,0,0, 1,1.3f,1.3f, 1007,0.2f,1000,1, 0,0,0);
            // Rows with experience 200 pass 0 for every combat value and for respawnTime, and vary
            // only the rates and drop fields. The exceptions are imbue and warp, which pass 7 and
            // 10 for mana.
            case R.string.mob52:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.2f,1.2f, 1819,0.02f,1800,1, 0,0,0);
            case R.string.mob53:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.2f,1.2f, 5007,0.02f,5000,1, 0,0,0);

            case R.string.mob62:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1.5f, 1113,0.02f,1100,1, 0,0,0);
            case R.string.mob63:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1.5f, 1414,0.03f,1400,1, 0,0,0);
            case R.string.mob64:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1.5f, 1014,0.2f,1000,1, 0,0,0);
            case R.string.mob66:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f,3005,0.07f,3000,1, 0,0,0);
            case R.string.mob67:
                // mob67 passes goldDrop 5 with goldReward 0 and dropRate 0.05f.
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f,5,0.05f,0,1, 0,0,0);

            case R.string.mob68:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f,2011,0.1f,2000,1, 0,0,0);

            case R.string.mob70:
                // 1.0f and 1 produce the same float, so mob70's blockRate equals that of mob71 to
                // mob74.
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1.0f,4100,0.2f,4100,1, 0,0,0);
            case R.string.mob71:
                // mob71 to mob74 differ only in goldDrop (4004, 4005, 4017, 4006). Each passes
                // dropRate 1.
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1,4004,1,4000,1, 0,0,0);
            case R.string.mob72:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1,4005,1,4000,1, 0,0,0);
            case R.string.mob73:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1,4017,1,4000,1, 0,0,0);
            case R.string.mob74:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1,4006,1,4000,1, 0,0,0);

            case R.string.mob84:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1,1,4115,0.1f,4100,1, 0,0,0);

            case R.string.mob90:
                return new MonsterStats(100, 1500, 20,5,1,4,1, 16,2,2,10,0,480, 0.05f,0.95f,0.95f, 6002,0.5f,6000,1, 0,0,0);
            case R.string.mob91:
                return new MonsterStats(100, 1501, 30,5,1,4,1, 20,3,2,10,0,480, 0.05f,0.95f,0.95f, 6004,0.5f,6000,1, 0,0,0);

            case R.string.mob94:
                return new MonsterStats(100, 1600, 60,8,2,8,3, 30,10,2,10,6,720, 0.1f,0.5f,0.5f, 1513,0.2f,4000,0.2f, 0,0,0);
            case R.string.mob95:
                return new MonsterStats(100, 1601, 30,8,3,8,1, 30,6,2,10,12,600, 0.5f,0.5f,0.95f, 1312,0.5f,1300,0.9f, 0,0,0);
            case R.string.mob96:
                return new MonsterStats(100, 1602, 40,8,3,8,1, 30,8,2,10,8,600, 0.5f,0.5f,0.95f, 1211,0.4f,1200,0.9f, 0,0,0);
            case R.string.mob97:
                return new MonsterStats(100, 1603, 80,8,1,22,3, 20,4,2,10,0,600, 0,0,0, 0,0,0,1, 0,0,0);
            case R.string.mob98:
                return new MonsterStats(100, 1604, 45,8,2,8,1, 30,4,2,6,0,600, 0.2f,0.95f,0.95f, 4002,0.7f,4000,1, 0,0,0);
            case R.string.mob99:
                return new MonsterStats(100, 1605, 24,22,0,16,2, 40,2,2,10,0,600, 0.12f,0.95f,0.95f, 4104,0.7f,4100,1, 0,0,0);

            case R.string.mob110:
                return new MonsterStats(500, 9999, 0,0,0,0,0, 0,0,2,0,0,0, 1,1.3f,1.3f, 4103,0.5f,4100,1, 0,0,0);
            case R.string.mob111:
                return new MonsterStats(500, 9999, 0,0,0,0,0, 0,0,2,0,0,0, 1,1.3f,1.3f, 1217,0.1f,1200,1, 0,0,0);
            case R.string.mob112:
                return new MonsterStats(500, 9999, 0,0,0,0,0, 0,0,2,0,0,0, 1,1.3f,1.3f, 1715,0.08f,1700,1, 0,0,0);
            case R.string.mob132:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 1315,0.05f,1300,0.99f, 0,0,0);
            case R.string.mob151:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 1509,0.1f,1500,1, 0,0,0);
            case R.string.mob152:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 1301,0.1f,1300,1, 0,0,0);
            case R.string.mob153:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 1412,0.2f,1400,1, 0,0,0);

            case R.string.mob133:
                // mob133 passes dropRate 1 and goldDrop 4014 but 0 for goldReward and
                // dropMultiplier.
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 4014,1,0,0, 0,0,0);



            // The rows with experience 400 that follow pass 0 for every combat, timing, rate and
            // drop value, and put their content in spriteId and the three reward ids.
            case R.string.mob115:
                return new MonsterStats(400, 1702, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp78,R.string.sp79,R.string.sp80);

            case R.string.mob114:
                return new MonsterStats(400, 1701, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp75,R.string.sp76,R.string.sp77);

            case R.string.mob128:
                return new MonsterStats(400, 1900, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp81,R.string.sp82,R.string.sp83);

            case R.string.mob129:
                return new MonsterStats(400, 1901, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp84,R.string.sp85,R.string.sp86);

            case R.string.mob130:
                return new MonsterStats(400, 1902, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp87,R.string.sp88,R.string.sp89);

            case R.string.mob131:
                return new MonsterStats(400, 1903, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp90,R.string.sp91,R.string.sp92);

            case R.string.mob147:
                return new MonsterStats(400, 2200, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp93,R.string.sp94,R.string.sp95);
            case R.string.mob148:
                return new MonsterStats(400, 2201, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp96,R.string.sp97,R.string.sp98);
            case R.string.mob149:
                return new MonsterStats(400, 2202, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp99,R.string.sp100,R.string.sp101);
            case R.string.mob150:
                return new MonsterStats(400, 2300, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp102,R.string.sp103,R.string.sp104);
            case R.string.mob156:
                // mob156 to mob160 repeat their first reward id in the third slot, so only two
                // distinct ids are stored in each of these rows.
                return new MonsterStats(400, 2500, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp105,R.string.sp106,R.string.sp105);
            case R.string.mob157:
                return new MonsterStats(400, 2501, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp107,R.string.sp108,R.string.sp107);
            case R.string.mob158:
                return new MonsterStats(400, 2502, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp109,R.string.sp110,R.string.sp109);
            case R.string.mob159:
                return new MonsterStats(400, 2503, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp111,R.string.sp112,R.string.sp111);
            case R.string.mob160:
                return new MonsterStats(400, 2504, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp114,R.string.sp115,R.string.sp114);

            case R.string.mob167:
                return new MonsterStats(400, 2700, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp117,R.string.sp118,R.string.sp117);
            case R.string.mob168:
                return new MonsterStats(400, 2701, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp120,R.string.sp121,R.string.sp120);
            case R.string.mob169:
                // From mob169 to mob191, each row with experience 400 stores one id in all three
                // reward slots.
                return new MonsterStats(400, 2702, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp123,R.string.sp123,R.string.sp123);
            case R.string.mob170:
                return new MonsterStats(400, 2703, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp124,R.string.sp124,R.string.sp124);
            case R.string.mob171:
                return new MonsterStats(400, 2704, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp125,R.string.sp125,R.string.sp125);
            case R.string.mob172:
                return new MonsterStats(400, 2705, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp126,R.string.sp126,R.string.sp126);
            case R.string.mob173:
                return new MonsterStats(400, 2706, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp127,R.string.sp127,R.string.sp127);
            case R.string.mob174:
                return new MonsterStats(400, 2707, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp128,R.string.sp128,R.string.sp128);
            case R.string.mob175:
                return new MonsterStats(400, 2708, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp129,R.string.sp129,R.string.sp129);
            case R.string.mob176:
                return new MonsterStats(400, 2709, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp130,R.string.sp130,R.string.sp130);
            case R.string.mob177:
                return new MonsterStats(400, 2710, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp131,R.string.sp131,R.string.sp131);
            case R.string.mob178:
                return new MonsterStats(400, 2711, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp132,R.string.sp132,R.string.sp132);
            case R.string.mob179:
                return new MonsterStats(400, 2712, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp133,R.string.sp133,R.string.sp133);
            case R.string.mob180:
                return new MonsterStats(400, 2713, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp134,R.string.sp134,R.string.sp134);
            case R.string.mob181:
                // mob181 has experience 200 yet zero guardRate and blockRate, with goldDrop 4011
                // and dropRate 1.
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 4011,1,0,0, 0,0,0);

            case R.string.mob182:
                return new MonsterStats(400, 2800, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp135,R.string.sp135,R.string.sp135);
            case R.string.mob183:
                return new MonsterStats(400, 2801, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp136,R.string.sp136,R.string.sp136);
            case R.string.mob184:
                return new MonsterStats(400, 2802, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp137,R.string.sp137,R.string.sp137);
            case R.string.mob185:
                return new MonsterStats(400, 2803, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp138,R.string.sp138,R.string.sp138);
            case R.string.mob186:
                return new MonsterStats(400, 2804, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp139,R.string.sp139,R.string.sp139);
            case R.string.mob187:
                return new MonsterStats(400, 2805, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp140,R.string.sp140,R.string.sp140);
            case R.string.mob188:
                return new MonsterStats(400, 2806, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp141,R.string.sp141,R.string.sp141);
            case R.string.mob189:
                return new MonsterStats(400, 2807, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp142,R.string.sp142,R.string.sp142);
            case R.string.mob191:
                return new MonsterStats(400, 2809, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp143,R.string.sp143,R.string.sp143);


            case R.string.mob9:
                // Rows with experience 300 pass 0 for every combat value, critRate 1, dropRate 1,
                // and 0 for guardRate, blockRate and dropMultiplier. They differ in respawnTime
                // (180, 360, 600 or 800) and goldDrop.
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,600, 1,0,0, 4000,1,0,0, 0,0,0);
            case R.string.mob11:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 3001,0.97f,3000,1, 0,0,0);
            case R.string.mob12:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 1,0.97f,0,1, 0,0,0);
            case R.string.mob13:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 5001,0.97f,5000,1, 0,0,0);
            case R.string.mob25:
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,800, 1,0,0, 4015,1,0,0, 0,0,0);
            case R.string.mob36:
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,180, 1,0,0, 4009,1,0,0, 0,0,0);
            // mob36, mob4 and mob89 pass identical values, spriteId included, so the returned
            // objects cannot be told apart by their fields.
            case R.string.mob4:
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,180, 1,0,0, 4009,1,0,0, 0,0,0);
            case R.string.mob81:
                // mob81 differs from the other rows with experience 300 in its spriteId of 1300
                // and its goldReward of 4000.
                return new MonsterStats(300, 1300, 0,0,0,0,0, 0,0,0,0,0,180, 1,0,0, 4101,1,4000,0, 0,0,0);
            case R.string.mob89:
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,180, 1,0,0, 4009,1,0,0, 0,0,0);
            case R.string.mob93:
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,360, 1,0,0, 4008,1,0,0, 0,0,0);
            case R.string.mob146:
                return new MonsterStats(300, 9999, 0,0,0,0,0, 0,0,0,0,0,180, 1,0,0, 4012,1,0,0, 0,0,0);
            case R.string.mob161:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 4007,1,0,0, 0,0,0);



            case R.string.mob14:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,0,0, 0,1.3f,1.3f, 4016,1,4000,1, 0,0,0);
            case R.string.mob43:
                // mob43 and mob44 share the shape of the other rows with experience 500. mob44
                // passes goldDrop 16 with goldReward 0.
                return new MonsterStats(500, 9999, 0,0,0,0,0, 0,0,2,0,0,0, 1,1.3f,1.3f, 6003,0.05f,6000,1, 0,0,0);
            case R.string.mob44:
                return new MonsterStats(500, 9999, 0,0,0,0,0, 0,0,2,0,0,0, 1,1.3f,1.3f, 16,0.7f,0,1, 0,0,0);
            case R.string.mob46:
                return new MonsterStats(400, 601, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp21,R.string.sp22,R.string.sp23);
            case R.string.mob47:
                return new MonsterStats(400, 602, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp24,R.string.sp25,R.string.sp26);
            case R.string.mob48:
                return new MonsterStats(400, 603, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp27,R.string.sp28,R.string.sp29);
            case R.string.mob49:
                return new MonsterStats(400, 604, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp30,R.string.sp31,R.string.sp32);


            case R.string.mob10:
                return new MonsterStats(400, 200, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp18,R.string.sp19,R.string.sp20);

            case R.string.mob51:
                return new MonsterStats(400, 600, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp33,R.string.sp34,R.string.sp35);
            case R.string.mob61:
                return new MonsterStats(400, 800, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp48,R.string.sp49,R.string.sp50);
            case R.string.mob65:
                // mob65 is the only row with experience 400 that passes a nonzero dropMultiplier,
                // 1.
                return new MonsterStats(400, 900, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,1, R.string.sp51,R.string.sp52,R.string.sp53);
            case R.string.mob69:
                return new MonsterStats(400, 1000, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp54,R.string.sp55,R.string.sp56);
            case R.string.mob75:
                // mob75 to mob78 share reward ids sp57, sp58 and sp59 and differ only in spriteId.
                // mob50 further down uses sp57 in all three slots.
                return new MonsterStats(400, 1100, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp57,R.string.sp58,R.string.sp59);
            case R.string.mob76:
                return new MonsterStats(400, 1101, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp57,R.string.sp58,R.string.sp59);
            case R.string.mob77:
                return new MonsterStats(400, 1102, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp57,R.string.sp58,R.string.sp59);
            case R.string.mob78:
                return new MonsterStats(400, 1103, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp57,R.string.sp58,R.string.sp59);
            case R.string.mob79:
                return new MonsterStats(400, 1200, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp60,R.string.sp61,R.string.sp62);
            case R.string.mob80:
                return new MonsterStats(400, 1201, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp63,R.string.sp64,R.string.sp65);
            case R.string.mob82:
                return new MonsterStats(400, 1301, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp66,R.string.sp67,R.string.sp68);
            case R.string.mob83:
                return new MonsterStats(400, 1302, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp69,R.string.sp70,R.string.sp71);
            case R.string.mob92:
                return new MonsterStats(400, 1502, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp72,R.string.sp73,R.string.sp74);
            case R.string.mob2:
                return new MonsterStats(400, 2, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp0,R.string.sp1,R.string.sp2);
            case R.string.mob3:
                return new MonsterStats(400, 3, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp3,R.string.sp4,R.string.sp5);
            case R.string.mob5:
                return new MonsterStats(400, 100, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp6,R.string.sp7,R.string.sp8);
            case R.string.mob6:
                return new MonsterStats(400, 101, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp9,R.string.sp10,R.string.sp11);
            case R.string.mob7:
                return new MonsterStats(400, 102, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp12,R.string.sp13,R.string.sp14);
            case R.string.mob8:
                return new MonsterStats(400, 103, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp15,R.string.sp16,R.string.sp17);
            case R.string.mob54:
                // mob54 to mob57 share reward ids sp36, sp37 and sp38 and differ only in spriteId.
                return new MonsterStats(400, 700, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp36,R.string.sp37,R.string.sp38);
            case R.string.mob55:
                return new MonsterStats(400, 701, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp36,R.string.sp37,R.string.sp38);
            case R.string.mob56:
                return new MonsterStats(400, 702, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp36,R.string.sp37,R.string.sp38);
            case R.string.mob57:
                return new MonsterStats(400, 703, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp36,R.string.sp37,R.string.sp38);
            case R.string.mob58:
                // These three rows reuse spriteId values found in other rows: 101 as in mob6, 2201
                // as in mob148, and 2501 as in mob157.
                return new MonsterStats(400, 101, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp39,R.string.sp40,R.string.sp41);
            case R.string.mob59:
                return new MonsterStats(400, 2201, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp42,R.string.sp43,R.string.sp44);
            case R.string.mob60:
                return new MonsterStats(400, 2501, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp45,R.string.sp46,R.string.sp47);
            case R.string.mob87:
                // mob87 keeps combat values but passes dropMultiplier 1 with dropRate, goldDrop
                // and goldReward all 0, the same drop pattern as mob85, mob86 and mob97.
                return new MonsterStats(100, 1402, 30,8,2,8,2, 50,5,2,10,0,600, 0,0,0, 0,0,0,1, 0,0,0);
            case R.string.imbue:
                // imbue and warp are looked up through the same switch as the mob ids. Both pass 0
                // for every combat value and differ only in mana.
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,7,0, 0,0,0, 0,0,0,0, 0,0,0);
            case R.string.warp:
                return new MonsterStats(200, 9999, 0,0,0,0,0, 0,0,0,0,10,0, 0,0,0, 0,0,0,0, 0,0,0);
            case R.string.mob50:
                return new MonsterStats(400, 605, 0,0,0,0,0, 0,0,0,0,0,0, 0,0,0, 0,0,0,0, R.string.sp57,R.string.sp57,R.string.sp57);

            case R.string.mob85:
                return new MonsterStats(100, 1400, 60,8,1,8,3, 50,5,2,10,0,600, 0,0,0, 0,0,0,1, 0,0,0);
            case R.string.mob86:
                return new MonsterStats(100, 1401, 60,8,3,8,1, 50,5,2,10,0,600, 0,0,0, 0,0,0,1, 0,0,0);
            case R.string.mob88:
                // mob88 passes critRate 0.01f, the smallest nonzero critRate in the table,
                // matching mob1.
                return new MonsterStats(100, 1403, 60,8,2,8,2, 50,8,2,10,0,600, 0.01f,0.95f,0.95f, 2005,0.95f,2000,1, 0,0,0);
            // Any id without a case lands here. The row matches mob0 exactly, so an unlisted id
            // still yields a full set of values instead of an error or null.
            default:
                return new MonsterStats(100, 0, 0,0,0,8,1, 15,5,2,5,0,600, 0,0,0, 0,0,0,0, 0,0,0);
        }
    }
}
