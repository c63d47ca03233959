/*
 * Builds one dungeon floor: the encounter (an area id) it uses and the cards laid out on a 20 by
 * 20 field. The four-argument constructor rolls the next encounter from
 * GlobalValues.encounterTable and keeps count, in streak, of how many floors in a row kept the
 * same one. generateTiles looks up the area's row in GlobalValues.areaMonsters and cuts the field
 * into cells with buildGrid, either directly or through chooseLayout's random subset. It then
 * fills each cell through setupTile from MonsterStats. Randomness in this class comes from the
 * shared static random, apart from the shuffle in chooseLayout.
 */
package co.bradevo.hiddenrpg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DungeonFloor implements Serializable {
    /**
     * Static, so every floor shares one generator and it is never part of a serialized floor.
     * Seeding it affects every roll in this class except the shuffle in chooseLayout, which
     * Collections.shuffle draws from its own source.
     */
    static transient Random random = new Random();
    /**
     * Set to true only at the end of generateTiles; the constructors leave it false.
     */
    boolean generated;
    boolean visible = true;
    ArrayList tiles = new ArrayList();
    int areaId;
    /**
     * In the four-argument constructor this holds the id returned by rollEncounter: either an
     * entry from GlobalValues.encounterTable, the previous encounter kept, or R.string.area100.
     */
    int encounterId;
    /**
     * Number of consecutive floors that kept the same encounter, starting at 1; rollEncounter
     * compares it with column 0 of the matching table row.
     */
    int streak;

    /**
     * Starts a run: the given encounter is taken as is, with a streak of 1 and no roll.
     */
    public DungeonFloor(int areaId, int encounterId) {
        this.areaId = areaId;
        this.encounterId = encounterId;
        this.streak = 1;
    }

    /**
     * Makes the next floor from the previous floor's encounter, its streak and the level. Example:
     * previous encounter E with streak 2; if the roll keeps E the streak becomes 3, and any other
     * result resets it to 1. A re-roll that picks E again from the table also counts as kept.
     */
    public DungeonFloor(int areaId, int encounterId, int streak, int level) {
        this.areaId = areaId;
        this.encounterId = rollEncounter(areaId, encounterId, streak, level);
        // encounterId here is the parameter, the previous floor's value, compared with the field
        // just rolled.
        if (encounterId == this.encounterId) {
            this.streak = streak + 1;
        } else {
            this.streak = 1;
        }
    }

    /**
     * Returns the previous encounter or a new one. It finds the first encounterTable row whose
     * column 1 holds the previous encounter. Column 0 of that row is its streak limit, and columns
     * 2 onward are candidates, of which only the first length can be rolled.
     */
    private int rollEncounter(int areaId, int encounterId, int streak, int level) {
        // length is how many candidate columns, starting at column 2, a re-roll may pick from; it
        // grows with level in bands set by the row's position in the table.
        int length = 3;
        if (areaId != 0) {
            for (int row = 0; row < GlobalValues.encounterTable.length; row++) {
                if (GlobalValues.encounterTable[row][1] == encounterId) {
                    // Rows 0 to 9: 3 candidates below level 7, 4 for levels 7 to 11, 5 from level
                    // 12.
                    if (row <= 9) {
                        if (level >= 7) {
                            length = level < 12 ? 4 : level < 20 ? 5 : 5;
                        }
                    } else if (row <= 26) {
                        // Rows 10 to 26: 3 below level 25, 4 for 25 to 29, 5 for 30 to 34, 6 from
                        // 35. Example: level 32 gives length 5, so columns 2 to 6 can be rolled.
                        if (level >= 25) {
                            length = level < 30 ? 4 : level < 35 ? 5 : level < 40 ? 6 : 6;
                        }
                    } else if (row <= 35) {
                        // Rows 27 to 35 stay at 3 below level 45 and use 5 from there.
                        if (level >= 45) {
                            length = level < 50 ? 5 : 5;
                        }
                    } else {
                        // Rows past 35 use 5 candidates at any level.
                        length = 5;
                    }
                    // Below the row's streak limit the current encounter is kept with a 70% chance
                    if (streak < GlobalValues.encounterTable[row][0] && random.nextInt(100) < 70) {
                        return encounterId;
                    }
                    // nextInt(length) + 2 maps to columns 2 through length + 1; with length 3 that
                    // is column 2, 3 or 4. Each row needs at least length + 2 columns for the
                    // highest band it can reach.
                    encounterId = GlobalValues.encounterTable[row][random.nextInt(length) + 2];
                    return encounterId;
                }
            }
            // No row lists the previous encounter, so it is returned unchanged and the constructor
            // raises the streak.
            return encounterId;
        }
        // areaId 0 skips the table and always sends the floor to R.string.area100.
        encounterId = R.string.area100;
        return encounterId;
    }

    /**
     * Fills a blank cell from grid building with the stats of id and returns that same card.
     * card.kind takes stats.experience, and that value picks which extra fields are set. 100 gets
     * scaled combat stats, 200 a priced loot item or a fixed cost, 300 and 500 a loot item, and
     * 400 three reward values. Any other value gets only the common fields.
     */
    private Card setupTile(Card card, int id, int level, int lootBonus) {
        card.nameId = id;
        MonsterStats stats = MonsterStats.forID(id);
        card.code = stats.spriteId;
        card.kind = stats.experience;
        // The card's level is rolled in level to level + level/10 + 2. Example: level 25 gives a
        // bound of 5, so nextInt(5) + 25 yields 25 to 29; level 0 yields 0 to 2.
        card.level = (level / 10) + 3;
        card.level = random.nextInt(card.level) + level;
        card.evasion = stats.evasion;
        card.attack = stats.attack;
        card.respawnTime = stats.respawnTime;
        // The respawn timer starts full, equal to respawnTime.
        card.respawnTimer = card.respawnTime;
        card.critRate = stats.critRate;
        card.guardRate = stats.guardRate;
        card.blockRate = stats.blockRate;
        card.goldDrop = stats.goldDrop;
        card.dropRate = stats.dropRate;
        card.goldReward = stats.goldReward;
        card.dropMultiplier = stats.dropMultiplier;
        if (stats.experience == 100) {
            // tier is reset to 0 here, so callers that give a card a tier must do so after
            // setupTile.
            card.tier = 0;
            // Each scaled stat is a base stat plus another stat times the rolled card level.
            // Example: hitPoints 40, element 6 and card level 10 give hp 100, and maxHp is set to
            // the same 100.
            card.defense = stats.defense + (stats.speed * card.level);
            card.speed = stats.tier + (stats.accuracy * card.level);
            card.hp = stats.hitPoints + (stats.element * card.level);
            card.maxHp = card.hp;
            card.skillPoints = stats.skillPoints;
            card.mana = stats.mana;
        } else if (stats.experience == 200) {
            // imbue and warp get a fixed cost and no item. They keep card.nameId, because the id swap
            // below runs only for generated items.
            if (card.nameId == R.string.imbue) {
                card.cost = 7;
            } else if (card.nameId == R.string.warp) {
                card.cost = 10;
            } else {
                // generateLoot receives the level argument, not the rolled card level, plus
                // lootBonus and six stat values.
                card.item = Item.generateLoot(level, lootBonus, stats.guardRate, stats.blockRate, stats.goldDrop, stats.dropRate, stats.goldReward, stats.dropMultiplier);
                // The thousands digit of itemCode picks the value rule. Codes 0xxx, 2xxx, 3xxx and
                // 5xxx use defense × 14, 1xxx uses power × 20, 6xxx uses ringStat × 40, and 4xxx
                // splits further by its hundreds. Example: code 1005 with power 12 is valued 240.
                // Codes outside these cases keep card.value as it was.
                switch (card.item.itemCode / 1000) {
                    case 0:
                        card.value = card.item.defense * 14;
                        break;
                    case 1:
                        card.value = card.item.power * 20;
                        break;
                    case 2:
                        card.value = card.item.defense * 14;
                        break;
                    case 3:
                        card.value = card.item.defense * 14;
                        break;
                    case 4:
                        switch (card.item.itemCode / 100) {
                            case 40:
                                // Codes 40xx are valued at a fifth of the restored health plus
                                // mana, truncated: 30 + 20 gives 100 / 10 = 10.
                                card.value = ((card.item.healthRestore + card.item.manaRestore) * 2) / 10;
                                break;
                            case 41:
                                // Codes 41xx split on the last two digits: below 4 scales with
                                // level, 4 to 7 is flat, 8 to 16 is squared, and 17 and up set no
                                // value.
                                if (card.item.itemCode % 100 < 4) {
                                    // Example: bonusValue 100 at level 5 gives 100 × 140 / 100 =
                                    // 140, then 140 × 3 / 10 = 42. Integer division truncates at
                                    // each step.
                                    card.value = (((card.item.bonusValue * ((level * 10) + 90)) / 100) * 3) / 10;
                                    break;
                                } else if (card.item.itemCode % 100 < 8) {
                                    // A flat 30% of bonusValue: 25 gives 75 / 10 = 7.
                                    card.value = (((card.item.bonusValue * 100) / 100) * 3) / 10;
                                    break;
                                } else if (card.item.itemCode % 100 < 17) {
                                    // Squares a tenth of bonusValue and halves it: 50 gives 5 × 5
                                    // = 25, then 12 after integer halving.
                                    card.value = (card.item.bonusValue / 10) * (card.item.bonusValue / 10);
                                    card.value /= 2;
                                    break;
                                } else {
                                    // Codes 4117 to 4199 fall through with card.value unchanged.
                                    break;
                                }
                        }
                        // Other 4xxx codes, such as 42xx, also leave card.value unchanged.
                        break;
                    case 5:
                        card.value = card.item.defense * 14;
                        break;
                    case 6:
                        card.value = card.item.ringStat * 40;
                        break;
                }
                // critical and enchanted each multiply by 1.5 and truncate, so both together turn
                // 100 into 150 and then 225, and 7 into 10 and then 15.
                if (card.item.critical) {
                    card.value = (int) (((float) card.value) * 1.5f);
                }
                if (card.item.enchanted) {
                    card.value = (int) (((float) card.value) * 1.5f);
                }
                // The final value becomes the item's price.
                card.item.price = card.value;
                // Only critical items carry a cost, a tenth of the value (225 gives 22); the same
                // number is stored as the item's quantity.
                if (card.item.critical) {
                    card.cost = card.value / 10;
                } else {
                    card.cost = 0;
                }
                card.item.quantity = card.cost;
                // From here card.nameId holds the item's sprite id rather than the monster id it was
                // created with. Any check on the original id has to run before this line.
                card.nameId = card.item.spriteId;
            }
        } else if (stats.experience == 300) {
            // Loot is generated but not priced, and card.nameId keeps the monster id.
            card.item = Item.generateLoot(level, lootBonus, stats.guardRate, stats.blockRate, stats.goldDrop, stats.dropRate, stats.goldReward, stats.dropMultiplier);
        } else if (stats.experience == 500) {
            card.item = Item.generateLoot(level, lootBonus, stats.guardRate, stats.blockRate, stats.goldDrop, stats.dropRate, stats.goldReward, stats.dropMultiplier);
            // Both flags are cleared after generation, so whatever generateLoot rolled for them
            // does not stay on this card's item.
            card.item.critical = false;
            card.item.enchanted = false;
        } else if (stats.experience == 400) {
            // Copies three reward values from the stats and generates no item.
            card.reward1 = stats.reward1;
            card.reward2 = stats.reward2;
            card.reward3 = stats.reward3;
        }
        // The same card object is returned, so callers that store the result with set keep the
        // grid's cell bounds.
        return card;
    }

    // Picks a random number of distinct cells from a grid of the given size
    private ArrayList chooseLayout(int minCount, int maxCount, int cellCount) {
        int count;
        ArrayList arrayList = new ArrayList();
        ArrayList grid;
        // cellCount picks the grid shape and the minimum span. 4 gives 2 by 2 with cells at least
        // 8 wide, 6 gives 2 columns by 3 rows at 6, 9 gives 3 by 3 at 5, and 12 gives 3 columns by
        // 4 rows at 5. Any other value gives a 3 by 3 grid at 6.
        switch (cellCount) {
            case 4:
                grid = buildGrid(2, 2, 8, 8);
                break;
            case 6:
                grid = buildGrid(2, 3, 6, 6);
                break;
            case 9:
                grid = buildGrid(3, 3, 5, 5);
                break;
            case 12:
                grid = buildGrid(3, 4, 5, 5);
                break;
            default:
                grid = buildGrid(3, 3, 6, 6);
                break;
        }
        // order lists the cell indices 0 to cellCount - 1; taking from its front after a shuffle
        // yields distinct cells in random order.
        ArrayList order = new ArrayList();
        for (int cell = 0; cell < cellCount; cell++) {
            order.add(Integer.valueOf(cell));
        }
        Collections.shuffle(order);
        // count is uniform over minCount to maxCount inclusive. Example: (2, 5) gives 2 +
        // nextInt(4), so 2 to 5 cells. When maxCount is not above minCount, maxCount alone is
        // used.
        if (maxCount > minCount) {
            count = minCount + random.nextInt((maxCount - minCount) + 1);
        } else {
            count = maxCount;
        }
        int picked = 0;
        // count must not exceed cellCount: every pick removes the front of order, and get(0) on an
        // empty order throws IndexOutOfBoundsException.
        while (picked < count) {
            // The returned list holds the grid's own Card objects in pick order, so a card's list
            // position says nothing about where its cell sits on the field.
            arrayList.add(grid.get(((Integer) order.get(0)).intValue()));
            order.remove(0);
            picked++;
        }
        return arrayList;
    }

    // Splits the 20x20 field into columns x rows cells with random borders
    private ArrayList buildGrid(int columns, int rows, int span, int lastSpan) {
        // Cells are built in row-major order, and each reads edges from cards already added: the
        // one to its left at index - 1 and the one above at index - columns. Right and bottom are
        // inclusive, so each row's cells cover x 0 to 19 without gaps and rows stack from y 0 to
        // 19. span is the minimum width and height; lastSpan is the minimum height kept for the
        // last row, and every call here passes the two equal.
        ArrayList arrayList = new ArrayList();
        int cellCount = columns * rows;
        for (int index = 0; index < cellCount; index++) {
            Card card = new Card();
            // column and row are 1-based: with 3 columns, index 4 is column 2, row 2.
            int column = (index % columns) + 1;
            int row = (index / columns) + 1;
            // Every index but the last gets its edges here; the last cell is closed against the
            // far corner further down.
            if (index < cellCount - 1) {
                // Columns 2 onward start one past the right edge of the cell to their left.
                if (column == 1) {
                    card.left = 0;
                } else if (column < columns) {
                    card.left = ((Card) arrayList.get(index - 1)).right + 1;
                } else if (column == columns) {
                    card.left = ((Card) arrayList.get(index - 1)).right + 1;
                }
                // Rows 2 onward start one below the cell directly above, which carries its row's
                // shared bottom edge.
                if (row == 1) {
                    card.top = 0;
                } else if (row < rows) {
                    card.top = ((Card) arrayList.get(index - columns)).bottom + 1;
                } else if (row == rows) {
                    card.top = ((Card) arrayList.get(index - columns)).bottom + 1;
                }
                if (row == 1) {
                    // xRange counts the right edges that still leave span for this cell and span
                    // for each column to its right. Example, 3 columns at span 6, column 1: 20 - 0
                    // - 12 - 6 + 1 = 3, so right is 5, 6 or 7. Both ranges must be at least 1, or
                    // nextInt throws IllegalArgumentException.
                    int xRange = 20 - card.left - (columns - column) * span - span + 1;
                    // With 4 rows at span 5, yRange is 20 - 0 - 15 - 5 + 1 = 1 for the first row,
                    // and also 1 for rows 2 and 3, so every row is exactly 5 high.
                    int yRange = 20 - card.top - (rows - row) * span - lastSpan + 1;
                    if (column == 1) {
                        // Only the first column rolls the row's bottom; with 3 rows at span 6 the
                        // first row ends at y 5, 6 or 7.
                        card.right = random.nextInt(xRange) + ((card.left + span) - 1);
                        card.bottom = card.top + span - 1 + random.nextInt(yRange);
                    } else if (column < columns) {
                        card.right = random.nextInt(xRange) + ((card.left + span) - 1);
                        // Later columns copy the bottom of the cell to their left, keeping one
                        // bottom edge per row.
                        card.bottom = ((Card) arrayList.get(index - 1)).bottom;
                    } else if (column == columns) {
                        // The last column is stretched to x 19 so the row has no gap on the right.
                        card.right = 19;
                        card.bottom = ((Card) arrayList.get(index - 1)).bottom;
                    }
                } else if (row < rows) {
                    // Middle rows repeat the first row's rules with top taken from above. Example,
                    // 3 rows at span 6 with top 6: yRange is 20 - 6 - 6 - 6 + 1 = 3, so the bottom
                    // is 11 to 13 and the last row keeps at least 6.
                    int xRange = 20 - card.left - (columns - column) * span - span + 1;
                    int yRange = 20 - card.top - (rows - row) * span - lastSpan + 1;
                    if (column == 1) {
                        card.right = random.nextInt(xRange) + ((card.left + span) - 1);
                        card.bottom = card.top + span - 1 + random.nextInt(yRange);
                    } else if (column < columns) {
                        card.right = random.nextInt(xRange) + ((card.left + span) - 1);
                        card.bottom = ((Card) arrayList.get(index - 1)).bottom;
                    } else if (column == columns) {
                        card.right = 19;
                        card.bottom = ((Card) arrayList.get(index - 1)).bottom;
                    }
                } else if (row == rows) {
                    // The last row ends at y 19; only the right edges are still rolled.
                    int xRange = 20 - card.left - (columns - column) * span - lastSpan + 1;
                    int yRange = 20 - card.top - (rows - row) * span - lastSpan + 1;
                    if (column == 1) {
                        card.right = random.nextInt(xRange) + ((card.left + span) - 1);
                        card.bottom = 19;
                    } else if (column < columns) {
                        card.right = random.nextInt(xRange) + ((card.left + span) - 1);
                        card.bottom = 19;
                    } else if (column == columns) {
                        card.right = 19;
                        card.bottom = 19;
                    }
                }
            } else if (index == cellCount - 1) {
                // The final cell takes its left from its neighbour and its top from the cell
                // above, and runs to the corner (19, 19).
                card.left = ((Card) arrayList.get(index - 1)).right + 1;
                card.top = ((Card) arrayList.get(index - columns)).bottom + 1;
                card.right = 19;
                card.bottom = 19;
            }
            // Cards are added in index order, which the index - 1 and index - columns lookups
            // depend on.
            arrayList.add(card);
        }
        return arrayList;
    }

    /**
     * Builds and returns the cards for areaId (the argument, not the field) at the given level;
     * the list is returned rather than stored. Areas follow one of three patterns. One is a full 3
     * by 3 grid with hand-placed ids and elite cells. Another is a random subset from chooseLayout
     * filled in order from the area's monster list. The last is a random subset filled with random
     * picks from that list.
     */
    public ArrayList generateTiles(int areaId, int level, int lootBonus) {
        ArrayList arrayList;
        int mobId;
        int index = 0;
        int row = 0;
        // Finds the first areaMonsters row whose column 0 is areaId; columns 1 onward are that
        // area's monster ids.
        while (row < GlobalValues.areaMonsters.length) {
            if (GlobalValues.areaMonsters[row][0] == areaId) {
                break;
            }
            row++;
        }
        // Unknown areas fall back to the first row
        if (row >= GlobalValues.areaMonsters.length) {
            row = 0;
        }
        // mobCount is the number of monster ids in the row, and random picks use nextInt(mobCount)
        // + 1, so the row needs at least one id or nextInt throws. Example: a row of the area id
        // plus 4 ids gives mobCount 4 and columns 1 to 4.
        int mobCount = GlobalValues.areaMonsters[row].length - 1;
        switch (areaId) {
            case R.string.area100:
                // Fixed layout: cells 0 to 2 get mob0, 3 to 5 mob1, then mob3, mob4 and mob2 in
                // cells 6 to 8; cells 3 and 5 are elite at tier 10.
                arrayList = buildGrid(3, 3, 6, 6);
                while (index < arrayList.size()) {
                    if (index < 3) {
                        arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob0, level, lootBonus));
                    } else if (index < 6) {
                        arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob1, level, lootBonus));
                    } else if (index == 6) {
                        arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob3, level, lootBonus));
                    } else if (index == 7) {
                        arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob4, level, lootBonus));
                    } else if (index == 8) {
                        arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob2, level, lootBonus));
                    } else {
                        arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob0, level, lootBonus));
                    }
                    // The elite mark and tier are applied after setupTile, which resets tier to 0
                    // for stats with experience 100 and would erase an earlier value.
                    if (index == 3) {
                        ((Card) arrayList.get(index)).elite = true;
                        ((Card) arrayList.get(index)).tier = 10;
                    }
                    if (index == 5) {
                        ((Card) arrayList.get(index)).elite = true;
                        ((Card) arrayList.get(index)).tier = 10;
                    }
                    index++;
                }
                break;
            case R.string.area101:
                // Sequential fill: the k-th picked cell gets column k + 1 of the area's row, so
                // the row must hold at least as many ids as cells picked, 5 here.
                arrayList = chooseLayout(5, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area102:
                arrayList = chooseLayout(7, 7, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area103:
                arrayList = chooseLayout(2, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    // Random fill: each cell draws independently from the row, so one monster can
                    // appear on several cells. Here chooseLayout(2, 5, 9) yields 2 to 5 cells.
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area104:
                arrayList = chooseLayout(2, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area105:
                arrayList = chooseLayout(4, 4, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area106:
                arrayList = chooseLayout(2, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area107:
                arrayList = chooseLayout(6, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area108:
                arrayList = chooseLayout(5, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area109:
                arrayList = chooseLayout(2, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area200:
                // Cells 2, 3 and 4 take the default and become elite mob54, with tier left as
                // setupTile set it.
                arrayList = buildGrid(3, 3, 6, 6);
                for (index = 0; index < arrayList.size(); index++) {
                    switch (index) {
                        case 0:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob58, level, lootBonus));
                            break;
                        case 1:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob59, level, lootBonus));
                            break;
                        case 5:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob55, level, lootBonus));
                            break;
                        case 6:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob60, level, lootBonus));
                            break;
                        case 7:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob56, level, lootBonus));
                            break;
                        case 8:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob57, level, lootBonus));
                            break;
                        default:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob54, level, lootBonus));
                            ((Card) arrayList.get(index)).elite = true;
                            break;
                    }
                }
                break;
            case R.string.area201:
                // 8 of the 9 cells are picked, so the area's row needs at least 8 monster ids.
                arrayList = chooseLayout(8, 8, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area202:
                arrayList = chooseLayout(8, 8, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area203:
                arrayList = chooseLayout(8, 8, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area204:
                // Cells 0, 2, 4, 5 and 6 take the default, elite mob90 without a tier change; cell
                // 1 holds a plain mob90.
                arrayList = buildGrid(3, 3, 6, 6);
                for (index = 0; index < arrayList.size(); index++) {
                    switch (index) {
                        case 1:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob90, level, lootBonus));
                            break;
                        case 3:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob91, level, lootBonus));
                            break;
                        case 7:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob93, level, lootBonus));
                            break;
                        case 8:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob92, level, lootBonus));
                            break;
                        default:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob90, level, lootBonus));
                            ((Card) arrayList.get(index)).elite = true;
                            break;
                    }
                }
                break;
            case R.string.area205:
                arrayList = chooseLayout(3, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area206:
                arrayList = chooseLayout(3, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area207:
                arrayList = chooseLayout(6, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area208:
                arrayList = chooseLayout(3, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area209:
                arrayList = chooseLayout(8, 8, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area210:
                arrayList = chooseLayout(2, 4, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area211:
                arrayList = chooseLayout(4, 4, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area212:
                arrayList = chooseLayout(3, 3, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area213:
                // Corners 0, 2, 6 and 8 get one id each; cells 1, 3, 4, 5 and 7 are elite mob75 at
                // tier 10.
                arrayList = buildGrid(3, 3, 6, 6);
                for (index = 0; index < arrayList.size(); index++) {
                    switch (index) {
                        case 0:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob75, level, lootBonus));
                            break;
                        case 2:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob76, level, lootBonus));
                            break;
                        case 6:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob77, level, lootBonus));
                            break;
                        case 8:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob78, level, lootBonus));
                            break;
                        default:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob75, level, lootBonus));
                            ((Card) arrayList.get(index)).elite = true;
                            ((Card) arrayList.get(index)).tier = 10;
                            break;
                    }
                }
                break;
            case R.string.area214:
                // Cells 0, 2, 4 and 7 become elite mob80 at tier 10; cell 1 gets mob79, and cells
                // 3, 5, 6 and 8 get plain mob80.
                arrayList = buildGrid(3, 3, 6, 6);
                for (index = 0; index < arrayList.size(); index++) {
                    switch (index) {
                        case 1:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob79, level, lootBonus));
                            break;
                        case 3:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob80, level, lootBonus));
                            break;
                        case 5:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob80, level, lootBonus));
                            break;
                        case 6:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob80, level, lootBonus));
                            break;
                        case 8:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob80, level, lootBonus));
                            break;
                        default:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob80, level, lootBonus));
                            ((Card) arrayList.get(index)).elite = true;
                            ((Card) arrayList.get(index)).tier = 10;
                            break;
                    }
                }
                break;
            case R.string.area215:
                // Cells 0, 2 and 4 become elite mob84 at tier 10; cells 1, 3 and 5 get their own
                // ids, and 6, 7 and 8 hold plain mob84.
                arrayList = buildGrid(3, 3, 6, 6);
                for (index = 0; index < arrayList.size(); index++) {
                    switch (index) {
                        case 1:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob83, level, lootBonus));
                            break;
                        case 3:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob81, level, lootBonus));
                            break;
                        case 5:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob82, level, lootBonus));
                            break;
                        case 6:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob84, level, lootBonus));
                            break;
                        case 7:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob84, level, lootBonus));
                            break;
                        case 8:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob84, level, lootBonus));
                            break;
                        default:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob84, level, lootBonus));
                            ((Card) arrayList.get(index)).elite = true;
                            ((Card) arrayList.get(index)).tier = 10;
                            break;
                    }
                }
                break;
            case R.string.area216:
                // The corners and the centre get their own ids; the edge cells 1, 3, 5 and 7 are
                // elite mob88 at tier 10.
                arrayList = buildGrid(3, 3, 6, 6);
                for (index = 0; index < arrayList.size(); index++) {
                    switch (index) {
                        case 0:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob85, level, lootBonus));
                            break;
                        case 2:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob86, level, lootBonus));
                            break;
                        case 4:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob89, level, lootBonus));
                            break;
                        case 6:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob87, level, lootBonus));
                            break;
                        case 8:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob88, level, lootBonus));
                            break;
                        default:
                            arrayList.set(index, setupTile((Card) arrayList.get(index), R.string.mob88, level, lootBonus));
                            ((Card) arrayList.get(index)).elite = true;
                            ((Card) arrayList.get(index)).tier = 10;
                            break;
                    }
                }
                break;
            case R.string.area300:
                arrayList = chooseLayout(5, 5, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area301:
                arrayList = chooseLayout(2, 4, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area302:
                // Exactly 2 cells, filled from the row's first two ids.
                arrayList = chooseLayout(2, 2, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area303:
                arrayList = chooseLayout(4, 7, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area304:
                arrayList = chooseLayout(6, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area305:
                arrayList = chooseLayout(3, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area306:
                arrayList = chooseLayout(7, 7, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area307:
                arrayList = chooseLayout(6, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            case R.string.area308:
                arrayList = chooseLayout(6, 6, 9);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][index + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
            default:
                // Any other area, including an unknown one that fell back to row 0, fills all 9
                // cells of a 3 by 3 grid at random.
                arrayList = buildGrid(3, 3, 6, 6);
                index = 0;
                while (index < arrayList.size()) {
                    mobId = GlobalValues.areaMonsters[row][random.nextInt(mobCount) + 1];
                    arrayList.set(index, setupTile((Card) arrayList.get(index), mobId, level, lootBonus));
                    index++;
                }
                break;
        }
        // Set only after a layout was built and filled; an exception anywhere above leaves it
        // false.
        this.generated = true;
        return arrayList;
    }
}
