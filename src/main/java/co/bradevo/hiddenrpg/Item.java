/*
 * Defines game items and the static factories that roll them. Each create method holds a table of
 * varieties and draws a weighted row from the table's spawn column through pickWeighted. It then
 * rolls the critical and enchanted flags against the table's chances scaled by the caller's
 * bonuses, scales the base stat by dungeon level, and returns a new Item whose itemCode packs
 * category, kind and row. generateLoot and randomEquipment choose which factory to call.
 * computeDamage rebuilds a fresh copy of an existing item at a dungeon level to measure how far
 * the item lags, and enhance adds that gap to it. All randomness comes from one static Random, so
 * every call advances the same shared sequence.
 */
package co.bradevo.hiddenrpg;

import java.io.Serializable;
import java.util.Random;

/**
 * A plain data holder with package-private fields set by the constructor; within this class only
 * enhance changes an item after it is built. Being Serializable lets the instance fields travel
 * with the object, while the static random is not part of that state.
 */
public class Item implements Serializable {
	/**
	 * Neither the constructor nor any factory here sets these, so new items start with both at 0.
	 */
	int xBound, yBound;
	
	/**
	 * Packed identifier. The thousands digit is the category: 0 helm, 1 weapon, 2 armor, 3 shield,
	 * 4 food or potion, 5 boots, 6 ring. For weapons, itemCode/100 gives the kind from 10 (dagger)
	 * to 18 (longbow); food uses 40xx and potions 41xx. The last two digits are the row in the
	 * factory's table. Example: 1305 gives itemCode/1000 = 1, itemCode/100 = 13 and itemCode%100 =
	 * 5, which is axe row 5.
	 */
	int itemCode;
	
	/**
	 * Every factory here passes the chosen row's R.string resource id into this slot.
	 */
	int spriteId;
	
	/**
	 * Each set flag doubles the main stat once inside the factory, before the hand or armor
	 * division, so an item with both flags carries four times the undivided stat.
	 */
	boolean critical;
	boolean enchanted;

	/**
	 * Weapon factories store 1 or 2 from the table here; the helm, armor, shield, boots and ring
	 * factories pass their power value of 0, and food passes 0.
	 */
	int hands;
	/**
	 * For any one factory at most one of power, defense and ringStat is filled: weapons fill
	 * power; helms, armor, shields and boots fill defense; rings fill ringStat. computeDamage and
	 * enhance choose which field to read from itemCode/1000.
	 */
	int power;
	int defense;
	int ringStat;
	
	/**
	 * Only createFood sets these two, from its table; every other factory passes 0.
	 */
	int healthRestore;
	int manaRestore;
	
	/**
	 * Only createPotion sets this, from the fourth column of its table.
	 */
	int bonusValue;

	/** Heart cost and gold price when sold on a shop tile. */
	int quantity;
	/**
	 * The constructor does not set this or quantity, so both start at 0 until other code assigns
	 * them.
	 */
	int price;
	
	/**
	 * Shared by every factory and by generateLoot and randomEquipment, so the number of draws any
	 * call makes shifts what later calls see.
	 */
	static Random random = new Random();
	
	/**
	 * Copies each argument to the field of the same name. hands comes before power, so the
	 * armor-type factories pass their power variable twice to fill both slots with 0.
	 */
	public Item(
			int itemCode, 
			int spriteId, 
			boolean critical, 
			boolean enchanted, 
			
			int hands, 
			int power, 
			int defense, 
			int ringStat,
			
			int healthRestore,
			int manaRestore,
			
			int bonusValue
		) {
		this.itemCode = itemCode;
		this.spriteId = spriteId;
		this.critical = critical;
		this.enchanted = enchanted;
		this.hands = hands;
		this.power = power;
		this.defense = defense;
		this.ringStat = ringStat;
		this.healthRestore = healthRestore;
		this.manaRestore = manaRestore;
		this.bonusValue = bonusValue;
	}
	
	/**
	 * Measures how far an item falls below a fresh copy of its own row at dungeonLevel. It
	 * rebuilds the row from itemCode%100 with zero crit and enchant bonuses, so the copy never
	 * rolls either flag. It then doubles the copy's main stat once for each flag the item carries.
	 * The result is the copy's stat minus the item's when that is positive, otherwise 1; unknown
	 * categories, food and potions included, return 0.
	 */
	public static int computeDamage(int dungeonLevel, Item item) {
		// Floor of 1 for known categories: when the item already matches or beats the rebuilt
		// copy, enhance still adds 1.
		int damageDealt = 1;
		// The thousands digit picks the category; weapons (1) then branch again on the kind digit.
		switch (item.itemCode/1000) { // Weapons & Armor
			case 1: { // Weapons
				// itemCode/100 is 10 to 18 for weapons, so code 1305 reaches the axe case as 13.
				switch ((item.itemCode/100)) {
					case 10: {// Daggers
						// A zero bonus makes each flag threshold (int)(chance*0) = 0, and
						// nextInt(100) < 0 never holds, so the copy comes back unflagged with its
						// power already adjusted for hands. Each rebuild still consumes draws from
						// the shared random: one for pickWeighted and one for each flag roll.
						Item testItem = createDagger(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						// Doubling here acts on the copy's power after its hand adjustment.
						// Example: dagger row 1 (base 10) at level 0 gives a copy power of 10/2 =
						// 5; a critical item raises that to 10, and an item power of 6 then yields
						// 4.
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						// Strictly greater: when the item's power is equal or higher, damageDealt
						// stays at 1.
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 11: {// Swords
						// The same rebuild as for daggers; sword rows mix one and two hands, so
						// the copy's power follows the row's own hands value.
						Item testItem = createSword(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 12: {// Katars
						// Every katar row is two-handed, so the copy's power is
						// (int)(scaled*1.8)/2 before flag doubling; base 8 at level 0 gives
						// (int)14.4 = 14, then 7.
						Item testItem = createKatar(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 13: {// Axes
						// Axe rows 12, 13 and 16 are one-handed and are halved instead of taking
						// the 1.8 factor.
						Item testItem = createAxe(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 14: {// Spears/Pikes
						// Every pike row is two-handed; base 10 at level 5 gives 10+5 = 15, then
						// (int)27.0 = 27 and 27/2 = 13 for the copy.
						Item testItem = createPike(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 15: {// Maces
						// Mace rows 11, 17 and 18 are two-handed; the rest are halved.
						Item testItem = createMace(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 16: {//Staffs
						// The staff factory multiplies two-handed power by 2.0 before halving, so
						// the copy keeps the full level-scaled power: base 11 at level 10 gives
						// 11+11 = 22.
						Item testItem = createStaff(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 17: {// Wand
						// Every wand row is one-handed, so the copy holds half the level-scaled
						// power; base 12 at level 10 gives 24/2 = 12.
						Item testItem = createWand(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					case 18: {// Longbows
						// Every longbow row is two-handed and uses the 1.8 factor, as katars and
						// pikes do.
						Item testItem = createLongbow(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
						if (item.critical) testItem.power = testItem.power * 2;
						if (item.enchanted) testItem.power = testItem.power * 2;
						if (testItem.power > item.power) damageDealt = testItem.power - item.power;
						break;
					}
					// A kind digit outside 10 to 18 under category 1 returns 0 at once instead of
					// the floor of 1.
					default:
						return 0;
				}
				break;
			}
			case 0: {// Helmets
				// The armor-type cases compare defense instead of power, with the same flag
				// doubling applied after the copy's division (by 3 for helms). Helm row 0 (base 6)
				// at level 3 gives 6 + (int)1.8 = 7, then 7/3 = 2.
				Item testItem = createHelm(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
				if (item.critical) testItem.defense = testItem.defense * 2;
				if (item.enchanted) testItem.defense = testItem.defense * 2;
				if (testItem.defense > item.defense) damageDealt = testItem.defense - item.defense;
				break;
			}
			case 2: {// Armors
				// Armor divides by 2: armor row 3 (base 8) at level 10 gives 16/2 = 8 for the
				// copy.
				Item testItem = createArmor(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
				if (item.critical) testItem.defense = testItem.defense * 2;
				if (item.enchanted) testItem.defense = testItem.defense * 2;
				if (testItem.defense > item.defense) damageDealt = testItem.defense - item.defense;
				break;
			}
			case 3: {// Shields
				// Shields also divide by 2; shield row 0 (base 6) at level 0 gives 3.
				Item testItem = createShield(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
				if (item.critical) testItem.defense = testItem.defense * 2;
				if (item.enchanted) testItem.defense = testItem.defense * 2;
				if (testItem.defense > item.defense) damageDealt = testItem.defense - item.defense;
				break;
			}
			case 5: {// Boots
				// Boots divide by 3, as helms do; boots row 0 (base 6) at level 0 gives 6/3 = 2.
				Item testItem = createBoots(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
				if (item.critical) testItem.defense = testItem.defense * 2;
				if (item.enchanted) testItem.defense = testItem.defense * 2;
				if (testItem.defense > item.defense) damageDealt = testItem.defense - item.defense;
				break;
			}
			case 6: {// Rings
				// Rings compare ringStat, which the factory divides by 5; ring row 9 (base 8) at
				// level 10 gives 16/5 = 3.
				Item testItem = createRing(dungeonLevel, 0.0f, 0.0f, item.itemCode%100);
				if (item.critical) testItem.ringStat = testItem.ringStat * 2;
				if (item.enchanted) testItem.ringStat = testItem.ringStat * 2;
				if (testItem.ringStat > item.ringStat) damageDealt = testItem.ringStat - item.ringStat;
				break;
			}
			// Category 4 (food and potions) and any unlisted category land here and return 0, so
			// enhance leaves them unchanged.
			default:
				return 0;
		}
		return damageDealt;
	}

	/**
	 * Returns an index with probability proportional to its weight. It draws pick in [0, total)
	 * and walks a running sum until pick falls below it. Example: weights {80, 2, 2} give a total
	 * of 84; pick 81 passes 80 and stops at cum 82, returning 1. A row of weight 0 never matches,
	 * because cum does not grow on it. The weights must sum to more than 0, since Random.nextInt
	 * throws IllegalArgumentException for a bound that is not positive.
	 */
	private static int pickWeighted(int[] weights) {
		int total = 0;
		for (int w : weights) total += w;
		int pick = random.nextInt(total);
		int cum = 0;
		for (int i = 0; i < weights.length; i++) {
			cum += weights[i];
			if (pick < cum) return i;
		}
		return 0;
	}

	/**
	 * Picks an equipment kind uniformly and then a row uniformly from that kind's pool. Every pool
	 * value is no larger than its table's length, so the factory uses the given row instead of its
	 * weighted draw, and the spawn weights do not shape this path. Food and potions are never
	 * chosen here.
	 */
	public static Item randomEquipment(int dungeonLevel, float critBonus, float enchantBonus) {

		// Each pool lists the rows allowed for its table, including rows of spawn weight 0, such
		// as dagger rows 14 to 18, which the weighted draw alone never yields.
		int[] dagPool = {1,2,3,4,5,6,7,8,9,10,14,15,16,17,18};
		int[] swoPool = {1,2,3,4,5,6,7,8,9,10,13,14,15,16,17,18,19};
		int[] katPool = {1,2,3,4,5,6,7,8,9,10,13,14,15,16,17,18,19};
		int[] axPool = {1,2,3,4,5,6,7,8,9,10,15,16,17,18,19};
		int[] pikPool = {1,2,3,4,5,6,7,8,9,10,14,15,16,17,18,19};
		int[] macPool = {1,2,3,4,5,6,7,8,9,10,15,16,17,18};
		int[] staPool = {1,2,3,4,5,6,7,8,9,10,11,13,14,15,16,17,18,19};
		int[] wanPool = {1,2,3,4,5,6,7,8,9,10,14,15,16,17,18,19};
		int[] lonPool = {1,2,3,4,5,6,7,8,9,10,13,15,16,17,18,19};
		// Each value must stay below its table's row count, or the table lookup in the factory
		// throws ArrayIndexOutOfBoundsException.
		int[] helPool = {3,4,5,6,7,8,9,12,13,14,17};
		int[] arPool = {2,5,6,7,8,10,12};
		int[] shiPool = {3,4,5,6,7,8,9,10,11};
		int[] booPool = {3,4,5,6,7,8,9,10,11};
		int[] ringPool = {3,4,5,6,7,8,15,16,17,18,19};

		Item equipmentItem;

		// nextInt(14) returns 0..13, and each value picks an equipment kind with equal chance.
		switch (Item.random.nextInt(14)) {
			case  0: equipmentItem = createDagger(dungeonLevel, critBonus, enchantBonus,
					dagPool[Item.random.nextInt(dagPool.length)]);
				break;
			case  1: equipmentItem = createSword(dungeonLevel, critBonus, enchantBonus,
					swoPool[Item.random.nextInt(swoPool.length)]);
				break;
			case  2: equipmentItem = createKatar(dungeonLevel, critBonus, enchantBonus,
					katPool[Item.random.nextInt(katPool.length)]);
				break;
			case  3: equipmentItem = createAxe(dungeonLevel, critBonus, enchantBonus,
					axPool[Item.random.nextInt(axPool.length)]);
				break;
			case  4: equipmentItem = createPike(dungeonLevel, critBonus, enchantBonus,
					pikPool[Item.random.nextInt(pikPool.length)]);
				break;
			case  5: equipmentItem = createMace(dungeonLevel, critBonus, enchantBonus,
					macPool[Item.random.nextInt(macPool.length)]);
				break;
			case  6: equipmentItem = createStaff(dungeonLevel, critBonus, enchantBonus,
					staPool[Item.random.nextInt(staPool.length)]);
				break;
			case  7: equipmentItem = createWand(dungeonLevel, critBonus, enchantBonus,
					wanPool[Item.random.nextInt(wanPool.length)]);
				break;
			case  8: equipmentItem = createLongbow(dungeonLevel, critBonus, enchantBonus,
					lonPool[Item.random.nextInt(lonPool.length)]);
				break;
			case  9: equipmentItem = createHelm(dungeonLevel, critBonus, enchantBonus,
					helPool[Item.random.nextInt(helPool.length)]);
				break;
			case 10: equipmentItem = createArmor(dungeonLevel, critBonus, enchantBonus,
					arPool[Item.random.nextInt(arPool.length)]);
				break;
			case 11: equipmentItem = createShield(dungeonLevel, critBonus, enchantBonus,
					shiPool[Item.random.nextInt(shiPool.length)]);
				break;
			case 12: equipmentItem = createBoots(dungeonLevel, critBonus, enchantBonus,
					booPool[Item.random.nextInt(booPool.length)]);
				break;
			case 13: equipmentItem = createRing(dungeonLevel, critBonus, enchantBonus,
					ringPool[Item.random.nextInt(ringPool.length)]);
				break;
			default: equipmentItem = createSword(dungeonLevel, critBonus, enchantBonus,
					swoPool[Item.random.nextInt(swoPool.length)]);
				break;
		}
		return equipmentItem;
	}

	/**
	 * Builds a one-handed dagger. A weighted row is always drawn but is used only when varietyId
	 * exceeds the table's row count, so callers pass 99 for a random row or a row index for a
	 * fixed one. Power is base + (int)(base*dungeonLevel/10), doubled per flag, then halved: row
	 * 13 (base 10) at level 4 gives 14, which is 7 plain or 14 when enchanted.
	 */
	public static Item createDagger(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// Columns are fixed by position: 1 feeds pickWeighted, 2 and 3 are percent chances before
		// bonus scaling, 4 is base power and 5 is hands. Row order defines the row id, so
		// reordering rows changes what stored itemCodes mean. The spawn weights here total 210.
		int[][] daggers = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.dagger0,  80,  0,  1,  8, 1},
				{R.string.dagger1,   2, 10,  2, 10, 1},
				{R.string.dagger2,   2, 10,  2, 10, 1},
				{R.string.dagger3,   2, 10,  2, 10, 1},
				{R.string.dagger4,   2, 10,  2, 10, 1},
				{R.string.dagger5,   2, 10,  2, 10, 1},
				{R.string.dagger6,   4,  1,  8, 11, 1},
				{R.string.dagger7,   4,  1,  8, 11, 1},
				{R.string.dagger8,   4,  1,  8, 11, 1},
				{R.string.dagger9,   4,  1,  8, 11, 1},
				{R.string.dagger10,  4,  1,  8, 11, 1},
				{R.string.dagger11, 20,  1,  8, 10, 1},
				{R.string.dagger12, 40,  0,  1,  9, 1},
				{R.string.dagger13, 10,  0, 20, 10, 1},
				{R.string.dagger14,  0, 20,  4, 11, 1},
				{R.string.dagger15,  0, 20,  4, 11, 1},
				{R.string.dagger16,  0, 20,  4, 13, 1},
				{R.string.dagger17,  0, 20,  4, 12, 1},
				{R.string.dagger18,  0, 20,  4, 11, 1},
				{R.string.dagger19, 30,  1,  4, 10, 1}
		};

		int[] daggerWeights = new int[daggers.length];
		// Weights are copied from column 1 in row order, so the returned index lines up with the
		// table row.
		for (int i = 0; i < daggers.length; i++) daggerWeights[i] = daggers[i][1];

		// This draw happens on every call, even when a fixed row is asked for, so it always
		// consumes a value from the shared random.
		int daggerIndex = pickWeighted(daggerWeights);
		if (varietyId > daggers.length) {
			varietyId = daggerIndex;
		}
		int stringId = daggers[varietyId][0];
		
		// Dagger itemCodes run from 1000 to 1019.
		int itemCode = 1000 + varietyId;
		
		// The chance column is scaled by critBonus and truncated to a whole percent. Chance 20
		// with critBonus 1.5 gives 30, so nextInt(100) values 0 to 29 make the item critical, a
		// 30% chance. A bonus of 0 makes the threshold 0, and the flag never sets.
		if (Item.random.nextInt(100) < (int) (daggers[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		// The enchant roll is drawn independently after the crit roll, so both flags can be true.
		if (Item.random.nextInt(100) < (int) (daggers[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (daggers[varietyId][5]);
		
		// The int product comes first, then the division by 10.0f and truncation, so level 9 with
		// base 8 adds (int)7.2 = 7.
		power = (

					(daggers[varietyId][4]) +
					(int) ((daggers[varietyId][4]) * dungeonLevel/10.0f));

		// Both doublings happen before the hand adjustment below, so halving also applies to the
		// doubled value.
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		// Every dagger row has hands 1, so dagger power is always halved here.
		if (hands == 1) power = power/2;

		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;

		// Weapon factories end the argument list with four zeros, for ringStat, healthRestore,
		// manaRestore and bonusValue.
		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
	}

	/**
	 * Chooses one loot item in up to three tiers. With probability mouseLuck it rebuilds the exact
	 * item coded by mousePointedItem. Otherwise, after a fresh roll against touchLuck, it makes a
	 * random row of bestItem's kind. Failing both, it picks one of seven groups uniformly. Both
	 * bonuses are first scaled by playerLevel*0.03, so at level 10 a critBonus of 2 becomes 0.6.
	 */
	public static Item generateLoot(
			int dungeonLevel, int playerLevel, float critBonus, float enchantBonus,
			int mousePointedItem, float mouseLuck, int bestItem,
			float touchLuck
			)
	{
		// At player level 0 the scale is 0, so nothing this method returns can be critical or
		// enchanted.
		float playerLevelScale = (float) playerLevel * .03f;
		float critScaled = critBonus * playerLevelScale;
		float enchantScaled = enchantBonus * playerLevelScale;

		// Fallback result, potion row 17. It remains the answer whenever the chosen type code
		// matches no case below. This call runs every time and consumes draws even when it is
		// replaced.
		Item loot = createPotion(dungeonLevel, critScaled, enchantScaled, 17);

		// nextFloat lies in [0, 1), so a mouseLuck of 0 never takes this branch and a value of 1
		// or more always does.
		if (Item.random.nextFloat() < mouseLuck) {
			// mousePointedItem follows the itemCode layout: /100 gives 0, 10 to 18, 20, 30, 40,
			// 41, 50 or 60, and %100 gives the row. Example: 4103 gives type 41 and row 3, a fixed
			// potion.
			int itemTypeId = mousePointedItem/100;
			int itemVarietyId = mousePointedItem%100;

			switch (itemTypeId) {
				case   0: loot = createHelm(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  30: loot = createShield(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  50: loot = createBoots(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  20: loot = createArmor(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  60: loot = createRing(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  40: loot = createFood(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  41: loot = createPotion(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  10: loot = createDagger(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  11: loot = createSword(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  12: loot = createKatar(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  13: loot = createAxe(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  14: loot = createPike(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  15: loot = createMace(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  16: loot = createStaff(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  17: loot = createWand(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
				case  18: loot = createLongbow(dungeonLevel, critScaled, enchantScaled, itemVarietyId); break;
			}
		} else if (Item.random.nextFloat() < touchLuck) {
			// The second nextFloat is drawn only after the first fails, so this branch's overall
			// chance is (1 - mouseLuck) * touchLuck; 0.2 and 0.5 give 0.8 * 0.5 = 0.4. Only
			// bestItem's kind is kept, and passing 99 as the row makes each factory use its
			// weighted draw.
			int itemTypeId = bestItem/100;

			switch (itemTypeId) {
				case   0: loot = createHelm(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  30: loot = createShield(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  50: loot = createBoots(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  20: loot = createArmor(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  60: loot = createRing(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  40: loot = createFood(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  41: loot = createPotion(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  10: loot = createDagger(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  11: loot = createSword(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  12: loot = createKatar(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  13: loot = createAxe(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  14: loot = createPike(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  15: loot = createMace(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  16: loot = createStaff(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  17: loot = createWand(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  18: loot = createLongbow(dungeonLevel, critScaled, enchantScaled, 99); break;
			}
		} else {
			
			// nextInt(7)*10 yields 0, 10, ..., 60 with equal odds. Weapons (10) then add 0 to 8 to
			// pick one of nine kinds, and 40 adds 0 or 1 to choose food or potion. So each weapon
			// kind has a 1/63 chance and food has 1/14.
			int itemTypeId = Item.random.nextInt(7)*10;
			if (itemTypeId == 10) itemTypeId += Item.random.nextInt(9);
			if (itemTypeId == 40) itemTypeId += Item.random.nextInt(2);

			switch (itemTypeId) {
				case   0: loot = createHelm(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  30: loot = createShield(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  50: loot = createBoots(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  20: loot = createArmor(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  60: loot = createRing(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  40: loot = createFood(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  41: loot = createPotion(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  10: loot = createDagger(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  11: loot = createSword(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  12: loot = createKatar(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  13: loot = createAxe(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  14: loot = createPike(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  15: loot = createMace(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  16: loot = createStaff(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  17: loot = createWand(dungeonLevel, critScaled, enchantScaled, 99); break;
				case  18: loot = createLongbow(dungeonLevel, critScaled, enchantScaled, 99); break;
			}
		}

		return loot;
	}
	
	/**
	 * Follows the same steps as createDagger over the sword table, where rows 12, 14, 15 and 18
	 * are two-handed. Sword itemCodes run from 1100 to 1119.
	 */
	public static Item createSword(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// Rows 13 to 19 have spawn weight 0, so only a caller-given row reaches them. The weighted
		// draw picks row 0 with 80 of the 190 total.
		int[][] swords = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.sword0,  80,  0,  1,  8, 1},
				{R.string.sword1,   2, 10,  2, 10, 1},
				{R.string.sword2,   2, 10,  2, 10, 1},
				{R.string.sword3,   2, 10,  2, 10, 1},
				{R.string.sword4,   2, 10,  2, 10, 1},
				{R.string.sword5,   2, 10,  2, 10, 1},
				{R.string.sword6,   4,  1,  8, 11, 1},
				{R.string.sword7,   4,  1,  8, 11, 1},
				{R.string.sword8,   4,  1,  8, 11, 1},
				{R.string.sword9,   4,  1,  8, 11, 1},
				{R.string.sword10,  4,  1,  8, 11, 1},
				{R.string.sword11, 40,  0,  4,  9, 1},
				{R.string.sword12, 40,  0,  2,  9, 2},
				{R.string.sword13,  0, 20,  4, 12, 1},
				{R.string.sword14,  0, 20,  4, 11, 2},
				{R.string.sword15,  0, 20,  4, 13, 2},
				{R.string.sword16,  0, 20,  4, 11, 1},
				{R.string.sword17,  0, 20,  4, 12, 1},
				{R.string.sword18,  0, 20,  4, 13, 2},
				{R.string.sword19,  0, 20,  4, 13, 1}
		};

		int[] swordWeights = new int[swords.length];
		for (int i = 0; i < swords.length; i++) swordWeights[i] = swords[i][1];
		int swordIndex = pickWeighted(swordWeights);
		if (varietyId > swords.length) {
			varietyId = swordIndex;
		}
		int stringId = swords[varietyId][0];
		
		int itemCode = 1100 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (swords[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (swords[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = swords[varietyId][5];
		
		power = (
					
					(swords[varietyId][4]) + 
					(int) ((swords[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power *= 2;

		if (enchanted == true) power *= 2;
		
		if (hands == 1) power = power/2;

		// Two-handed rows: row 15 (base 13) at level 10 gives 26, then (int)46.8 = 46 and 46/2 =
		// 23, against 13 for a one-handed row of the same base.
		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;

		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
	
	// Raises the item's main stat by the amount computeDamage gives for the dungeon level
	public static Item enhance(int dungeonLevel, Item item) {
		// Changes the passed item and returns the same reference, so any holder of it sees the
		// change. computeDamage gives at least 1 for helms, weapon kinds 10 to 18, armor, shields,
		// boots and rings, so each call on those raises the stat by at least 1.
		int upgrade = computeDamage(dungeonLevel, item);
		// The category choice mirrors computeDamage: defense for 0, 2, 3 and 5, power for 1, and
		// ringStat for 6. Category 4 falls to the default and keeps its stats.
		switch (item.itemCode/1000) {
			case 0: item.defense = upgrade + item.defense; break; // Helmets
			case 1: item.power = upgrade + item.power; break; // Weapons
			case 2: item.defense = upgrade + item.defense; break; // Armors
			case 3: item.defense = upgrade + item.defense; break; // Shields
			case 5: item.defense = upgrade + item.defense; break; // Boots
			case 6: item.ringStat = upgrade + item.ringStat; break; // Rings
			default: break;
		}
		return item;
	}
	
	/**
	 * Every katar row is two-handed, so every katar's power goes through the 1.8 factor. Katar
	 * itemCodes run from 1200 to 1219.
	 */
	public static Item createKatar(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// Rows 13 to 19 carry weight 0. The draw totals 80+10+20+60+40 = 210 and picks row 11 with
		// 60/210.
		int[][] katars = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.katar0,  80,  0,  1,  8, 2},
				{R.string.katar1,   2, 10,  2, 10, 2},
				{R.string.katar2,   2, 10,  2, 10, 2},
				{R.string.katar3,   2, 10,  2, 10, 2},
				{R.string.katar4,   2, 10,  2, 10, 2},
				{R.string.katar5,   2, 10,  2, 10, 2},
				{R.string.katar6,   4,  1,  8, 11, 2},
				{R.string.katar7,   4,  1,  8, 11, 2},
				{R.string.katar8,   4,  1,  8, 11, 2},
				{R.string.katar9,   4,  1,  8, 11, 2},
				{R.string.katar10,  4,  1,  8, 11, 2},
				{R.string.katar11, 60,  0,  2,  9, 2},
				{R.string.katar12, 40,  1,  4,  9, 2},
				{R.string.katar13,  0, 20,  4, 11, 2},
				{R.string.katar14,  0, 20,  4, 10, 2},
				{R.string.katar15,  0, 20,  4, 11, 2},
				{R.string.katar16,  0, 20,  4, 12, 2},
				{R.string.katar17,  0, 20,  4, 13, 2},
				{R.string.katar18,  0, 20,  4, 13, 2},
				{R.string.katar19,  0, 20,  4, 12, 2}
		};

		int[] katarWeights = new int[katars.length];
		for (int i = 0; i < katars.length; i++) katarWeights[i] = katars[i][1];
		int katarIndex = pickWeighted(katarWeights);
		if (varietyId > katars.length) {
			varietyId = katarIndex;
		}
		int stringId = katars[varietyId][0];

		int itemCode = 1200 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (katars[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (katars[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (katars[varietyId][5]);
		
		power = (
					
					(katars[varietyId][4]) + 
					(int) ((katars[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		if (hands == 1) power = power/2;

		// Row 12 (base 9) at level 20 gives 9 + 18 = 27, then (int)48.6 = 48, then 24.
		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;

		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
	
	/**
	 * Axe itemCodes run from 1300 to 1319. Rows 12, 13 and 16 are one-handed and the rest are
	 * two-handed.
	 */
	public static Item createAxe(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// The weights total 80+10+20+40+40+60+10 = 260, so rows 0 (80) and 13 (60) are the most
		// common.
		int[][] axes = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.axe0,  80,  0,  1,  8, 2},
				{R.string.axe1,   2, 10,  2, 10, 2},
				{R.string.axe2,   2, 10,  2, 10, 2},
				{R.string.axe3,   2, 10,  2, 10, 2},
				{R.string.axe4,   2, 10,  2, 10, 2},
				{R.string.axe5,   2, 10,  2, 10, 2},
				{R.string.axe6,   4,  1,  8, 11, 2},
				{R.string.axe7,   4,  1,  8, 11, 2},
				{R.string.axe8,   4,  1,  8, 11, 2},
				{R.string.axe9,   4,  1,  8, 11, 2},
				{R.string.axe10,  4,  1,  8, 11, 2},
				{R.string.axe11, 40,  0,  2,  9, 2},
				{R.string.axe12, 40,  0,  1,  8, 1},
				{R.string.axe13, 60,  0,  1,  8, 1},
				{R.string.axe14, 10,  1,  8, 10, 2},
				{R.string.axe15,  0, 20,  4, 11, 2},
				{R.string.axe16,  0, 20,  4, 13, 1},
				{R.string.axe17,  0, 20,  4, 12, 2},
				{R.string.axe18,  0, 20,  4, 12, 2},
				{R.string.axe19,  0, 20,  4, 11, 2}
		};

		int[] axeWeights = new int[axes.length];
		for (int i = 0; i < axes.length; i++) axeWeights[i] = axes[i][1];
		int axeIndex = pickWeighted(axeWeights);
		if (varietyId > axes.length) {
			varietyId = axeIndex;
		}
		int stringId = axes[varietyId][0];

		int itemCode = 1300 + varietyId;
		
		// Rows with crit chance 1, such as row 14, truncate to a threshold of 0 for any critBonus
		// below 1, so they cannot be critical then.
		if (Item.random.nextInt(100) < (int) (axes[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (axes[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (axes[varietyId][5]);
		
		power = (
					
					(axes[varietyId][4]) + 
					(int) ((axes[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		if (hands == 1) power = power/2;

		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;

		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
	
	
	
	/**
	 * Every pike row is two-handed. Pike itemCodes run from 1400 to 1419.
	 */
	public static Item createPike(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// The weights total 80+10+20+20+40+60+5 = 235; rows 15 to 19 have weight 0.
		int[][] pikes = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.pike0,  80,  0,  1,  8, 2},
				{R.string.pike1,   2, 10,  2, 10, 2},
				{R.string.pike2,   2, 10,  2, 10, 2},
				{R.string.pike3,   2, 10,  2, 10, 2},
				{R.string.pike4,   2, 10,  2, 10, 2},
				{R.string.pike5,   2, 10,  2, 10, 2},
				{R.string.pike6,   4,  1,  8, 11, 2},
				{R.string.pike7,   4,  1,  8, 11, 2},
				{R.string.pike8,   4,  1,  8, 11, 2},
				{R.string.pike9,   4,  1,  8, 11, 2},
				{R.string.pike10,  4,  1,  8, 11, 2},
				{R.string.pike11, 20,  0, 10, 10, 2},
				{R.string.pike12, 40,  0,  2,  9, 2},
				{R.string.pike13, 60,  0,  1,  8, 2},
				{R.string.pike14,  5,  2,  4, 10, 2},
				{R.string.pike15,  0, 20,  4, 12, 2},
				{R.string.pike16,  0, 20,  4, 12, 2},
				{R.string.pike17,  0, 20,  4, 11, 2},
				{R.string.pike18,  0, 20,  4, 13, 2},
				{R.string.pike19,  0, 20,  4, 11, 2},
		};

		int[] pikeWeights = new int[pikes.length];
		for (int i = 0; i < pikes.length; i++) pikeWeights[i] = pikes[i][1];
		int pikeIndex = pickWeighted(pikeWeights);
		if (varietyId > pikes.length) {
			varietyId = pikeIndex;
		}
		int stringId = pikes[varietyId][0];
		
		int itemCode = 1400 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (pikes[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		// Row 11 has enchant chance 10, the highest among pikes; with enchantBonus 0.5 it becomes
		// (int)5.0 = 5, a 5% chance.
		if (Item.random.nextInt(100) < (int) (pikes[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (pikes[varietyId][5]);
		
		power = (
					
					(pikes[varietyId][4]) + 
					(int) ((pikes[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		if (hands == 1) power = power/2;

		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;
		
		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
	
	/**
	 * Mace rows 11, 17 and 18 are two-handed. Mace itemCodes run from 1500 to 1519.
	 */
	public static Item createMace(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// The weights total 310: 80 for row 0, 10 and 20 for the two small groups, and 40 each for
		// rows 11 to 14 and 19.
		int[][] maces = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.mace0,  80,  0,  1,  8, 1},
				{R.string.mace1,   2, 10,  2, 10, 1},
				{R.string.mace2,   2, 10,  2, 10, 1},
				{R.string.mace3,   2, 10,  2, 10, 1},
				{R.string.mace4,   2, 10,  2, 10, 1},
				{R.string.mace5,   2, 10,  2, 10, 1},
				{R.string.mace6,   4,  1,  8, 11, 1},
				{R.string.mace7,   4,  1,  8, 11, 1},
				{R.string.mace8,   4,  1,  8, 11, 1},
				{R.string.mace9,   4,  1,  8, 11, 1},
				{R.string.mace10,  4,  1,  8, 11, 1},
				{R.string.mace11, 40,  0,  2, 10, 2},
				{R.string.mace12, 40,  0,  1,  8, 1},
				{R.string.mace13, 40,  0,  1,  8, 1},
				{R.string.mace14, 40,  0,  2, 10, 1},
				{R.string.mace15,  0, 20,  4, 11, 1},
				{R.string.mace16,  0, 20,  4, 12, 1},
				{R.string.mace17,  0, 20,  4, 13, 2},
				{R.string.mace18,  0, 20,  4, 12, 2},
				{R.string.mace19, 40,  0,  2, 10, 1}
		};

		int[] maceWeights = new int[maces.length];
		for (int i = 0; i < maces.length; i++) maceWeights[i] = maces[i][1];
		int maceIndex = pickWeighted(maceWeights);
		if (varietyId > maces.length) {
			varietyId = maceIndex;
		}
		int stringId = maces[varietyId][0];
		
		int itemCode = 1500 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (maces[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (maces[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (maces[varietyId][5]);
		
		power = (
					
					(maces[varietyId][4]) + 
					(int) ((maces[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		if (hands == 1) power = power/2;

		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;
		
		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
	
	/**
	 * Differs from the other weapon factories only in its two-handed factor, 2.0 instead of 1.8.
	 * Every staff row is two-handed, so the doubling and halving leave the flagged, level-scaled
	 * power unchanged. Staff itemCodes run from 1600 to 1619.
	 */
	public static Item createStaff(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// Only rows 0 to 10 and row 12 have weight; rows 11 and 13 to 19 come only from a
		// caller-given row, such as the staff pool in randomEquipment.
		int[][] staffs = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.staff0,  80,  0,  1,  8, 2},
				{R.string.staff1,   2, 10,  2, 10, 2},
				{R.string.staff2,   2, 10,  2, 10, 2},
				{R.string.staff3,   2, 10,  2, 10, 2},
				{R.string.staff4,   2, 10,  2, 10, 2},
				{R.string.staff5,   2, 10,  2, 10, 2},
				{R.string.staff6,   4,  1,  8, 11, 2},
				{R.string.staff7,   4,  1,  8, 11, 2},
				{R.string.staff8,   4,  1,  8, 11, 2},
				{R.string.staff9,   4,  1,  8, 11, 2},
				{R.string.staff10,  4,  1,  8, 11, 2},
				{R.string.staff11,  0, 20,  4, 11, 2},
				{R.string.staff12, 10, 10,  2, 10, 2},
				{R.string.staff13,  0, 20,  4, 12, 2},
				{R.string.staff14,  0, 20,  4, 11, 2},
				{R.string.staff15,  0, 20,  4, 11, 2},
				{R.string.staff16,  0, 20,  4, 13, 2},
				{R.string.staff17,  0, 20,  4, 11, 2},
				{R.string.staff18,  0, 20,  4, 12, 2},
				{R.string.staff19,  0, 20,  4, 13, 2}
		};

		int[] staffWeights = new int[staffs.length];
		for (int i = 0; i < staffs.length; i++) staffWeights[i] = staffs[i][1];
		int staffIndex = pickWeighted(staffWeights);
		if (varietyId > staffs.length) {
			varietyId = staffIndex;
		}
		int stringId = staffs[varietyId][0];
		
		int itemCode = 1600 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (staffs[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (staffs[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (staffs[varietyId][5]);
		
		power = (
					
					(staffs[varietyId][4]) + 
					(int) ((staffs[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		if (hands == 1) power = power/2;

		// Example: base 10 at level 5 gives 15, then 30, then 15 again; a critical roll makes it
		// 30 first, giving 30.
		if (hands == 2) { power = (int) ((float)power * 2.0f); power = power/2; }
		
		defense = 0;
		
		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
	
	/**
	 * Every wand row is one-handed, so wand power is always the halved value. Wand itemCodes run
	 * from 1700 to 1719.
	 */
	public static Item createWand(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// Row 14 has crit chance 40, the highest in any weapon table here; with critBonus 1 that
		// is a 40% roll, but its spawn weight is 0.
		int[][] wands = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.wand0,  80,  0,  1,  8, 1},
				{R.string.wand1,   2, 10,  2, 10, 1},
				{R.string.wand2,   2, 10,  2, 10, 1},
				{R.string.wand3,   2, 10,  2, 10, 1},
				{R.string.wand4,   2, 10,  2, 10, 1},
				{R.string.wand5,   2, 10,  2, 10, 1},
				{R.string.wand6,   4,  1,  8, 11, 1},
				{R.string.wand7,   4,  1,  8, 11, 1},
				{R.string.wand8,   4,  1,  8, 11, 1},
				{R.string.wand9,   4,  1,  8, 11, 1},
				{R.string.wand10,  4,  1,  8, 11, 1},
				{R.string.wand11, 40,  1,  2,  9, 1},
				{R.string.wand12, 80,  0,  1,  8, 1},
				{R.string.wand13, 10,  0,  8, 10, 1},
				{R.string.wand14,  0, 40,  2, 11, 1},
				{R.string.wand15,  0, 20,  4, 13, 1},
				{R.string.wand16,  0, 20,  4, 12, 1},
				{R.string.wand17,  0, 20,  4, 13, 1},
				{R.string.wand18,  0, 20,  4, 11, 1},
				{R.string.wand19,  0, 30,  4, 12, 1}
		};

		int[] wandWeights = new int[wands.length];
		for (int i = 0; i < wands.length; i++) wandWeights[i] = wands[i][1];
		int wandIndex = pickWeighted(wandWeights);
		if (varietyId > wands.length) {
			varietyId = wandIndex;
		}
		int stringId = wands[varietyId][0];
		
		int itemCode = 1700 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (wands[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (wands[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (wands[varietyId][5]);
		
		power = (
					
					(wands[varietyId][4]) + 
					(int) ((wands[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		if (hands == 1) power = power/2;

		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;
		
		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
	
	/**
	 * Every longbow row is two-handed and uses the 1.8 factor. Longbow itemCodes run from 1800 to
	 * 1819.
	 */
	public static Item createLongbow(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int hands, power, defense;
		// The weights total 80+10+20+40+40+60 = 250. Row 18 reverses the usual split, with crit
		// chance 4 and enchant chance 20.
		int[][] longbows = {
				//stringId, spawn, critChance, enchantChance, power, hands
				{R.string.longbow0,  80,  0,  1,  8, 2},
				{R.string.longbow1,   2, 10,  2, 10, 2},
				{R.string.longbow2,   2, 10,  2, 10, 2},
				{R.string.longbow3,   2, 10,  2, 10, 2},
				{R.string.longbow4,   2, 10,  2, 10, 2},
				{R.string.longbow5,   2, 10,  2, 10, 2},
				{R.string.longbow6,   4,  1,  8, 11, 2},
				{R.string.longbow7,   4,  1,  8, 11, 2},
				{R.string.longbow8,   4,  1,  8, 11, 2},
				{R.string.longbow9,   4,  1,  8, 11, 2},
				{R.string.longbow10,  4,  1,  8, 11, 2},
				{R.string.longbow11, 40, 10,  1, 11, 2},
				{R.string.longbow12, 40,  0,  1, 10, 2},
				{R.string.longbow13,  0, 20,  6, 12, 2},
				{R.string.longbow14, 60,  0,  1,  9, 2},
				{R.string.longbow15,  0, 20,  4, 13, 2},
				{R.string.longbow16,  0, 20,  4, 11, 2},
				{R.string.longbow17,  0, 20,  4, 12, 2},
				{R.string.longbow18,  0,  4, 20, 11, 2},
				{R.string.longbow19,  0, 20,  4, 13, 2}
		};

		int[] longbowWeights = new int[longbows.length];
		for (int i = 0; i < longbows.length; i++) longbowWeights[i] = longbows[i][1];
		int longbowIndex = pickWeighted(longbowWeights);
		if (varietyId > longbows.length) {
			varietyId = longbowIndex;
		}
		int stringId = longbows[varietyId][0];
		
		int itemCode = 1800 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (longbows[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (longbows[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		hands = (longbows[varietyId][5]);
		
		power = (
					
					(longbows[varietyId][4]) + 
					(int) ((longbows[varietyId][4]) * dungeonLevel/10.0f));
		
		if (critical == true) power = power * 2;

		if (enchanted == true) power = power * 2;
		
		if (hands == 1) power = power/2;

		if (hands == 2) { power = (int) ((float)power * 1.8f); power = power/2; }
		
		defense = 0;
		
		return new Item (itemCode, stringId, critical, enchanted, 
				hands, power, defense, 0, 0, 0, 0);
		
	}
		
	/**
	 * Builds a helmet whose defense is base + (int)(base*dungeonLevel/10), doubled per flag, then
	 * divided by 3 with truncation. Helm itemCodes run from 0 to 17, so both itemCode/1000 and
	 * itemCode/100 are 0. power stays 0 and fills both the hands and power slots.
	 */
	public static Item createHelm(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int power = 0; 
		int defense;
		// This table has five columns: defense sits where weapon tables hold power, and there is
		// no hands column.
		int[][] helms = {
				//stringId, spawn, critChance, enchantChance, defense
				{R.string.helm0,  80,  0,  1,  6},
				{R.string.helm1,  60,  0,  1,  7},
				{R.string.helm2,  40,  0,  2,  8},
				{R.string.helm3,  10,  0,  4,  9},
				{R.string.helm4,  5,   1,  4, 10},
				{R.string.helm5,  5,   1,  4, 10},
				{R.string.helm6,  0,  20,  4, 12},
				{R.string.helm7,  0,  20,  4, 11},
				{R.string.helm8,  10, 20,  4, 11},
				{R.string.helm9,  0,  20,  4, 12},
				{R.string.helm10, 40, 0,   1,  6},
				{R.string.helm11, 20, 1,   1,  7},
				{R.string.helm12, 0,  20,  4, 10},
				{R.string.helm13, 0,  20,  4, 12},
				{R.string.helm14, 0,  20,  4, 11},
				{R.string.helm15, 20, 0,   2,  8},
				{R.string.helm16, 20, 0,   2,  8},
				{R.string.helm17, 0,  20,  4, 9}
		};

		int[] helmWeights = new int[helms.length];
		for (int i = 0; i < helms.length; i++) helmWeights[i] = helms[i][1];
		int helmIndex = pickWeighted(helmWeights);
		if (varietyId > helms.length) {
			varietyId = helmIndex;
		}
		int stringId = helms[varietyId][0];
		
		int itemCode = 0 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (helms[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (helms[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		defense = 
				
				(helms[varietyId][4]) + 
				(int) ((helms[varietyId][4]) * dungeonLevel/10.0f);
		
		if (critical == true) defense = defense * 2;

		if (enchanted == true) defense = defense * 2;
		
		// The division comes last, so the flags survive it: row 6 (base 12) at level 0 gives 24/3
		// = 8 when critical, against 12/3 = 4 plain.
		defense = defense/3;

		return new Item (itemCode, stringId, critical, enchanted, 
				power, power, defense, 0, 0, 0, 0);
		
		
	}
	
	/**
	 * Follows the same steps as createHelm with a divisor of 2. Armor itemCodes run from 2000 to
	 * 2012.
	 */
	public static Item createArmor(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int power = 0; 
		int defense;
		// Row 2 has weight 0 and both chances 0. The weighted draw never returns it, and it can
		// never be critical or enchanted whatever the bonuses, since 0 times any bonus is 0.
		int[][] armors = {
				//stringId, spawn, critChance, enchantChance, defense
				{R.string.armor0,  40,  0,  1,  6},
				{R.string.armor1,  40,  0,  1,  6},
				{R.string.armor2,  0,   0,  0,  7},
				{R.string.armor3,  80,  0,  2,  8},
				{R.string.armor4,  20,  1,  4,  9},
				{R.string.armor5,  10,  2,  4, 10},
				{R.string.armor6,   5, 10,  4, 11},
				{R.string.armor7,   0, 20,  4, 12},
				{R.string.armor8,   0, 20,  4, 12},
				{R.string.armor9,  30,  1, 10,  6},
				{R.string.armor10,  5, 10,  4,  8},
				{R.string.armor11, 30, 10,  1,  9},
				{R.string.armor12,  0, 20,  4, 12}
		};

		int[] armorWeights = new int[armors.length];
		for (int i = 0; i < armors.length; i++) armorWeights[i] = armors[i][1];
		int armorIndex = pickWeighted(armorWeights);
		if (varietyId > armors.length) {
			varietyId = armorIndex;
		}
		int stringId = armors[varietyId][0];
		
		int itemCode = 2000 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (armors[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (armors[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		defense = 
				
				(armors[varietyId][4]) + 
				(int) ((armors[varietyId][4]) * dungeonLevel/10.0f);
		
		if (critical == true) defense = defense * 2;

		if (enchanted == true) defense = defense * 2;
		
		// Example: row 4 (base 9) at level 10 gives 18, or 36 when critical, then 9 or 18 after
		// halving.
		defense = defense/2;

		return new Item (itemCode, stringId, critical, enchanted, 
				power, power, defense, 0, 0, 0, 0);
		
		
	}
	
	/**
	 * Follows the same steps with a divisor of 2. Shield itemCodes run from 3000 to 3011.
	 */
	public static Item createShield(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int power = 0; 
		int defense;
		// Rows 8 to 11 have weight 0; the draw totals 80+60+40+10+10+5+5+5 = 215.
		int[][] shields = {
				//stringId, spawn, critChance, enchantChance, defense
				{R.string.shield0,  80,  0,  1,  6},
				{R.string.shield1,  60,  0,  1,  7},
				{R.string.shield2,  40,  0,  2,  7},
				{R.string.shield3,  10,  0,  4, 10},
				{R.string.shield4,  10,  2,  4,  9},
				{R.string.shield5,   5, 10,  4, 11},
				{R.string.shield6,   5, 10,  4, 11},
				{R.string.shield7,   5, 10,  4, 11},
				{R.string.shield8,   0, 20,  4, 11},
				{R.string.shield9,   0, 20,  4, 12},
				{R.string.shield10,  0, 20,  4, 12},
				{R.string.shield11,  0, 20,  4, 11}
		};

		int[] shieldWeights = new int[shields.length];
		for (int i = 0; i < shields.length; i++) shieldWeights[i] = shields[i][1];
		int shieldIndex = pickWeighted(shieldWeights);
		if (varietyId > shields.length) {
			varietyId = shieldIndex;
		}
		int stringId = shields[varietyId][0];
		
		int itemCode = 3000 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (shields[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (shields[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		defense = 
				
				(shields[varietyId][4]) + 
				(int) ((shields[varietyId][4]) * dungeonLevel/10.0f);
		
		if (critical == true) defense = defense * 2;

		if (enchanted == true) defense = defense * 2;
		
		// Row 3 (base 10) at level 5 gives 10+5 = 15, then 7.
		defense = defense/2;

		return new Item (itemCode, stringId, critical, enchanted, 
				power, power, defense, 0, 0, 0, 0);
		
		
	}
	
	/**
	 * Uses a divisor of 3, as helms do. Boots itemCodes run from 5000 to 5011, which leaves
	 * category digit 4 to food and potions.
	 */
	public static Item createBoots(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int power = 0; 
		int defense;
		// Rows 0 and 10 have enchant chance 0 and can never be enchanted; rows 5 to 11 have weight
		// 0.
		int[][] boots = {
				//stringId, spawn, critChance, enchantChance, defense
				{R.string.boots0,  60,  0,  0,  6},
				{R.string.boots1,  60,  0,  1,  7},
				{R.string.boots2,  20,  0,  4,  9},
				{R.string.boots3,  10,  0,  4, 10},
				{R.string.boots4,  5,   2,  8, 11},
				{R.string.boots5,  0,  20,  4, 12},
				{R.string.boots6,  0,  20,  2, 10},
				{R.string.boots7,  0,  10,  8, 13},
				{R.string.boots8,  0,  20,  4, 12},
				{R.string.boots9,  0,  20,  2, 11},
				{R.string.boots10, 0,  20,  0, 11},
				{R.string.boots11, 0,  20,  4, 13}
		};

		int[] bootsWeights = new int[boots.length];
		for (int i = 0; i < boots.length; i++) bootsWeights[i] = boots[i][1];
		int bootsIndex = pickWeighted(bootsWeights);
		if (varietyId > boots.length) {
			varietyId = bootsIndex;
		}
		int stringId = boots[varietyId][0];
		
		int itemCode = 5000 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (boots[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (boots[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		defense = 
				
				(boots[varietyId][4]) + 
				(int) ((boots[varietyId][4]) * dungeonLevel/10.0f);
		
		if (critical == true) defense = defense * 2;

		if (enchanted == true) defense = defense * 2;
		
		// Row 7 (base 13) at level 10 gives 26, or 52 when enchanted, then 8 or 17.
		defense = defense/3;

		return new Item (itemCode, stringId, critical, enchanted, 
				power, power, defense, 0, 0, 0, 0);
		
		
	}
	
	/**
	 * Rings fill ringStat instead of defense and divide it by 5 at the end; power and defense stay
	 * 0. Ring itemCodes run from 6000 to 6019.
	 */
	public static Item createRing(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		boolean critical;
		boolean enchanted;
		int power = 0; 
		int defense = 0;
		int ringStat;
		// Rows 0, 3 to 8 and 15 to 19 have weight 0. Rows 1, 2 and 11 to 14 have enchant chance 0.
		int[][] rings = {
				//stringId, spawn, critChance, enchantChance, ringStat
				{R.string.rings0, 0,   0,   2,  7},
				{R.string.rings1, 60,  1,   0,  9},
				{R.string.rings2, 10,  2,   0, 10},
				{R.string.rings3, 0,   20,  4, 12},
				{R.string.rings4, 0,   20,  4, 12},
				{R.string.rings5, 0,   20,  4, 11},
				{R.string.rings6, 0,   20,  4, 11},
				{R.string.rings7, 0,   20,  4, 11},
				{R.string.rings8, 0,   20,  4, 11},
				{R.string.rings9, 80,  0,   2,  8},
				{R.string.rings10, 40, 0,   4,  9},
				{R.string.rings11, 10, 2,   0,  9},
				{R.string.rings12, 10, 2,   0,  9},
				{R.string.rings13, 10, 2,   0,  9},
				{R.string.rings14, 10, 2,   0, 10},
				{R.string.rings15, 0,  20,  4, 11},
				{R.string.rings16, 0,  20,  4, 11},
				{R.string.rings17, 0,  20,  4, 11},
				{R.string.rings18, 0,  20,  4, 12},
				{R.string.rings19, 0,  20,  4, 12}
		};

		int[] ringWeights = new int[rings.length];
		for (int i = 0; i < rings.length; i++) ringWeights[i] = rings[i][1];
		int ringIndex = pickWeighted(ringWeights);
		if (varietyId > rings.length) {
			varietyId = ringIndex;
		}
		int stringId = rings[varietyId][0];
		
		int itemCode = 6000 + varietyId;
		
		if (Item.random.nextInt(100) < (int) (rings[varietyId][2] * critBonus)) critical = true;
		else critical = false;

		if (Item.random.nextInt(100) < (int) (rings[varietyId][3] * enchantBonus)) enchanted = true;
		else enchanted = false;
		
		ringStat = 
				
				(rings[varietyId][4]) + 
				(int) ((rings[varietyId][4]) * dungeonLevel/10.0f);
		
		if (critical == true) ringStat = ringStat * 2;

		if (enchanted == true) ringStat = ringStat * 2;
		
		// Row 1 (base 9) gives 9/5 = 1 at level 0 and 18/5 = 3 at level 10.
		ringStat = ringStat/5;

		return new Item (itemCode, stringId, critical, enchanted, 
				power, power, defense, ringStat, 0, 0, 0);
		
		
	}
	
	/**
	 * Food has no level scaling and no flags: dungeonLevel, critBonus and enchantBonus are never
	 * read, and the row alone sets healthRestore and manaRestore. Food itemCodes run from 4000 to
	 * 4019.
	 */
	public static Item createFood(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		int healthRestore = 0;
		int manaRestore = 0; 
		// Rows 4, 5, 7 to 10 and 17 to 19 have weight 0, so only a caller-given row yields them.
		int[][] foods = {
				//stringId, spawn, healthRestore, manaRestore,
				{R.string.food0,  20, 20,  0},
				{R.string.food1,  20, 20,  0},
				{R.string.food2,  10, 0,  10},
				{R.string.food3,  20, 25, 0},
				{R.string.food4,  0,  20, 5},
				{R.string.food5,  0,  0,  20},
				{R.string.food6,  5, 30,  10},
				{R.string.food7,  0,  0,  15},
				{R.string.food8,  0,  5,  10},
				{R.string.food9,  0,  10,  5},
				{R.string.food10, 0,  20,  10},
				{R.string.food11, 10, 30,  0},
				{R.string.food12, 20, 40,  0},
				{R.string.food13, 10, 45,  0},
				{R.string.food14, 5,  50,  10},
				{R.string.food15,  20,  25,  0},
				{R.string.food16,  20,  30,  0},
				{R.string.food17,  0,  40,  10},
				{R.string.food18,  0,  50,  10},
				{R.string.food19,  0,  20,  20}
		};

		int[] foodWeights = new int[foods.length];
		for (int i = 0; i < foods.length; i++) foodWeights[i] = foods[i][1];
		// The weighted draw still happens on every call, consuming one value from the shared
		// random even when a fixed row is given.
		int foodIndex = pickWeighted(foodWeights);
		if (varietyId > foods.length) {
			varietyId = foodIndex;
		}
		int stringId = foods[varietyId][0];
		
		int itemCode = 4000 + varietyId;
		
		healthRestore = foods[varietyId][2];
		
		manaRestore = foods[varietyId][3];

		return new Item (itemCode, stringId, false, false, 
				0, 0, 0, 0, healthRestore, manaRestore, 0);
		
		
	}
	
	/**
	 * Potions also ignore dungeonLevel and both bonuses; the row supplies the third column and
	 * bonusValue. Potion itemCodes run from 4100 to 4117, so itemCode/100 = 41 tells them apart
	 * from food.
	 */
	public static Item createPotion(int dungeonLevel, float critBonus, float enchantBonus, int varietyId) {
		int power = 0; 
		// The third column takes only 11, 12, 21, 22, 23 and 99, each group paired with a
		// bonusValue of 10, 25, 50 or 100. Row 17 is the one generateLoot uses as its starting
		// loot.
		int[][] potions = {
				//stringId, spawn, healthRestore, bonusValue,
				{R.string.potion0,  80,  11,  10},
				{R.string.potion1,  40,  11,  25},
				{R.string.potion2,  20,  11,  50},
				{R.string.potion3,  5,   11,  100},
				{R.string.potion4,  80,  12,  10},
				{R.string.potion5,  40,  12,  25},
				{R.string.potion6,  20, 12,   50},
				{R.string.potion7, 5,   12,  100},
				{R.string.potion8, 20,  21,  25},  
				{R.string.potion9, 10,  21,  50},  
				{R.string.potion10,  5,   21,  100}, 
				{R.string.potion11, 20,  22,  25}, 
				{R.string.potion12,  10, 22,   50},  
				{R.string.potion13,  5,  22,   100},
				{R.string.potion14,  20, 23,   25},
				{R.string.potion15,  10,  23,   50},
				{R.string.potion16,  5,  23,   100},
				{R.string.potion17,  20,  99,  0},
		};

		int[] potionWeights = new int[potions.length];
		for (int i = 0; i < potions.length; i++) potionWeights[i] = potions[i][1];
		// The weights total 415: 145 for rows 0 to 3, 145 for rows 4 to 7, 35 for each of the
		// three groups of rows 8 to 16, and 20 for row 17.
		int potionIndex = pickWeighted(potionWeights);
		if (varietyId > potions.length) {
			varietyId = potionIndex;
		}
		int stringId = potions[varietyId][0];
		
		int itemCode = 4100 + varietyId;
		
		// The built Item's own healthRestore field stays 0, because this value is passed in a
		// different slot below.
		int healthRestore = (potions[varietyId][2]);
		
		int bonusValue = (potions[varietyId][3]);

		// the restore column is stored in the hands slot
		return new Item(itemCode, stringId, false, false,
				healthRestore, power, power, power, 0, 0, bonusValue);


	}
}
