/*
 * Builds two fixed lists in memory from constants, with no input and no shared state: a 64-entry
 * table of RiskProfile objects and a list of PortfolioList labels. Each static method allocates
 * and fills a new ArrayList on every call. A caller that sorts, removes or adds entries therefore
 * changes only its own copy, and later calls start again from the same contents.
 */
package io.daltavan.android.model;

import java.util.ArrayList;

public class RPDataModel {

    /**
     * Enumerates every combination of three codes: 101–104 in the second argument, 201–204 in the
     * third and 301–304 in the fourth, giving 4 × 4 × 4 = 64 entries. The rows are nested with the
     * second code outermost, then the fourth, with the third innermost. The first argument runs
     * from 97 to 160 and follows from the position: 97 + 16 × (second − 101) + 4 × (fourth − 301)
     * + (third − 201). For (103, 204, 303) that is 97 + 32 + 8 + 3 = 140, which matches the entry
     * written there.
     */
    public static ArrayList<RiskProfile> getCombinations() {
        // A row's list index equals its first argument minus 97, because rows are added in
        // strictly ascending order with no gaps; inserting or reordering rows changes that
        // correspondence.
        ArrayList<RiskProfile> riskProfileList = new ArrayList<>();

        // With second code 101 the last value is 1 in all sixteen rows, whatever the other two
        // codes are.
        riskProfileList.add(new RiskProfile(97, 101, 201, 301, 1));
        riskProfileList.add(new RiskProfile(98, 101, 202, 301, 1));
        riskProfileList.add(new RiskProfile(99, 101, 203, 301, 1));
        riskProfileList.add(new RiskProfile(100, 101, 204, 301, 1));

        riskProfileList.add(new RiskProfile(101, 101, 201, 302, 1));
        riskProfileList.add(new RiskProfile(102, 101, 202, 302, 1));
        riskProfileList.add(new RiskProfile(103, 101, 203, 302, 1));
        riskProfileList.add(new RiskProfile(104, 101, 204, 302, 1));

        riskProfileList.add(new RiskProfile(105, 101, 201, 303, 1));
        riskProfileList.add(new RiskProfile(106, 101, 202, 303, 1));
        riskProfileList.add(new RiskProfile(107, 101, 203, 303, 1));
        riskProfileList.add(new RiskProfile(108, 101, 204, 303, 1));

        riskProfileList.add(new RiskProfile(109, 101, 201, 304, 1));
        riskProfileList.add(new RiskProfile(110, 101, 202, 304, 1));
        riskProfileList.add(new RiskProfile(111, 101, 203, 304, 1));
        riskProfileList.add(new RiskProfile(112, 101, 204, 304, 1));

        // With second code 102 the last value is 1 when the fourth code is 301, and 2 in the other
        // twelve rows.
        riskProfileList.add(new RiskProfile(113, 102, 201, 301, 1));
        riskProfileList.add(new RiskProfile(114, 102, 202, 301, 1));
        riskProfileList.add(new RiskProfile(115, 102, 203, 301, 1));
        riskProfileList.add(new RiskProfile(116, 102, 204, 301, 1));

        riskProfileList.add(new RiskProfile(117, 102, 201, 302, 2));
        riskProfileList.add(new RiskProfile(118, 102, 202, 302, 2));
        riskProfileList.add(new RiskProfile(119, 102, 203, 302, 2));
        riskProfileList.add(new RiskProfile(120, 102, 204, 302, 2));

        riskProfileList.add(new RiskProfile(121, 102, 201, 303, 2));
        riskProfileList.add(new RiskProfile(122, 102, 202, 303, 2));
        riskProfileList.add(new RiskProfile(123, 102, 203, 303, 2));
        riskProfileList.add(new RiskProfile(124, 102, 204, 303, 2));

        riskProfileList.add(new RiskProfile(125, 102, 201, 304, 2));
        riskProfileList.add(new RiskProfile(126, 102, 202, 304, 2));
        riskProfileList.add(new RiskProfile(127, 102, 203, 304, 2));
        riskProfileList.add(new RiskProfile(128, 102, 204, 304, 2));

        // Second codes 103 and 104 follow one pattern. The last value is 1 when the fourth code is
        // 301. Otherwise it rises with the third code: 201 → 2, 202 → 3, 203 → 4, and 204 → 4
        // under 302 or 5 under 303 and 304.
        riskProfileList.add(new RiskProfile(129, 103, 201, 301, 1));
        riskProfileList.add(new RiskProfile(130, 103, 202, 301, 1));
        riskProfileList.add(new RiskProfile(131, 103, 203, 301, 1));
        riskProfileList.add(new RiskProfile(132, 103, 204, 301, 1));

        riskProfileList.add(new RiskProfile(133, 103, 201, 302, 2));
        riskProfileList.add(new RiskProfile(134, 103, 202, 302, 3));
        riskProfileList.add(new RiskProfile(135, 103, 203, 302, 4));
        riskProfileList.add(new RiskProfile(136, 103, 204, 302, 4));

        riskProfileList.add(new RiskProfile(137, 103, 201, 303, 2));
        riskProfileList.add(new RiskProfile(138, 103, 202, 303, 3));
        riskProfileList.add(new RiskProfile(139, 103, 203, 303, 4));
        riskProfileList.add(new RiskProfile(140, 103, 204, 303, 5));

        riskProfileList.add(new RiskProfile(141, 103, 201, 304, 2));
        riskProfileList.add(new RiskProfile(142, 103, 202, 304, 3));
        riskProfileList.add(new RiskProfile(143, 103, 203, 304, 4));
        riskProfileList.add(new RiskProfile(144, 103, 204, 304, 5));

        riskProfileList.add(new RiskProfile(145, 104, 201, 301, 1));
        riskProfileList.add(new RiskProfile(146, 104, 202, 301, 1));
        riskProfileList.add(new RiskProfile(147, 104, 203, 301, 1));
        riskProfileList.add(new RiskProfile(148, 104, 204, 301, 1));

        riskProfileList.add(new RiskProfile(149, 104, 201, 302, 2));
        riskProfileList.add(new RiskProfile(150, 104, 202, 302, 3));
        riskProfileList.add(new RiskProfile(151, 104, 203, 302, 4));
        riskProfileList.add(new RiskProfile(152, 104, 204, 302, 4));

        riskProfileList.add(new RiskProfile(153, 104, 201, 303, 2));
        riskProfileList.add(new RiskProfile(154, 104, 202, 303, 3));
        riskProfileList.add(new RiskProfile(155, 104, 203, 303, 4));
        riskProfileList.add(new RiskProfile(156, 104, 204, 303, 5));

        riskProfileList.add(new RiskProfile(157, 104, 201, 304, 2));
        riskProfileList.add(new RiskProfile(158, 104, 202, 304, 3));
        riskProfileList.add(new RiskProfile(159, 104, 203, 304, 4));
        // This is the only row where the 103 and 104 blocks differ: (104, 204, 304) carries 6
        // where (103, 204, 304) carries 5, so 6 is the largest last value in the table.
        riskProfileList.add(new RiskProfile(160, 104, 204, 304, 6));

        return riskProfileList;
    }

    /**
     * Returns 38 entries, each paired with 0: a placeholder label at index 0, then 37 Indian state
     * and union-territory names in alphabetical order. Because the placeholder comes first, a
     * name's index equals its alphabetical position counted from 1.
     */
    public static ArrayList<PortfolioList> getStates() {
        ArrayList<PortfolioList> stateList = new ArrayList<>();

        // The placeholder carries the same 0 value as the names, so only its position and text set
        // it apart.
        stateList.add(new PortfolioList("Select State", 0));
        stateList.add(new PortfolioList("Andaman and Nicobar Islands", 0));
        stateList.add(new PortfolioList("Andhra Pradesh", 0));
        stateList.add(new PortfolioList("Arunachal Pradesh", 0));
        stateList.add(new PortfolioList("Assam", 0));
        stateList.add(new PortfolioList("Bihar", 0));
        stateList.add(new PortfolioList("Chandigarh", 0));
        stateList.add(new PortfolioList("Chhattisgarh", 0));
        stateList.add(new PortfolioList("Dadra and Nagar Haveli", 0));
        stateList.add(new PortfolioList("Daman and Diu", 0));
        stateList.add(new PortfolioList("Delhi", 0));
        stateList.add(new PortfolioList("Goa", 0));
        stateList.add(new PortfolioList("Gujarat", 0));
        stateList.add(new PortfolioList("Haryana", 0));
        stateList.add(new PortfolioList("Himachal Pradesh", 0));
        stateList.add(new PortfolioList("Jammu and Kashmir", 0));
        stateList.add(new PortfolioList("Jharkhand", 0));
        stateList.add(new PortfolioList("Karnataka", 0));
        stateList.add(new PortfolioList("Kerala", 0));
        stateList.add(new PortfolioList("Ladakh", 0));
        stateList.add(new PortfolioList("Lakshadweep", 0));
        stateList.add(new PortfolioList("Madhya Pradesh", 0));
        stateList.add(new PortfolioList("Maharashtra", 0));
        stateList.add(new PortfolioList("Manipur", 0));
        stateList.add(new PortfolioList("Meghalaya",0 ));
        stateList.add(new PortfolioList("Mizoram", 0));
        stateList.add(new PortfolioList("Nagaland", 0));
        stateList.add(new PortfolioList("Odisha", 0));
        stateList.add(new PortfolioList("Puducherry", 0));
        stateList.add(new PortfolioList("Punjab", 0));
        stateList.add(new PortfolioList("Rajasthan", 0));
        stateList.add(new PortfolioList("Sikkim", 0));
        stateList.add(new PortfolioList("Tamil Nadu", 0));
        stateList.add(new PortfolioList("Telangana", 0));
        stateList.add(new PortfolioList("Tripura", 0));
        stateList.add(new PortfolioList("Uttar Pradesh", 0));
        stateList.add(new PortfolioList("Uttarakhand", 0));
        stateList.add(new PortfolioList("West Bengal", 0));
        return stateList;
    }
}
