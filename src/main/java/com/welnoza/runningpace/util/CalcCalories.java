/*
 * Estimates energy burned as MET × weight × interval time × 1.0175, with the MET value picked from
 * eleven speed bands.
 */
package com.welnoza.runningpace.util;

public class CalcCalories {

    //kcal 계산기
    public static double calories(double speed, double weight, double intervaltime) {
        final double METsOne = 1.3;
        final double METsTwo = 1.8;
        final double METsThree = 2.0;
        final double METsFour = 3.5;
        final double METsFive = 4.0;
        final double METsSix = 5.0;
        final double METsSeven = 6.0;
        final double METsEight = 8.0;
        final double METsNine = 10.0;
        final double METsTen = 13.5;
        final double METsEleven = 16.0;

        //km/h
        double KCals=0;

        // Bands are half-open [low, high) in km/h. A speed of 10 falls in 9.6–12.8, so MET 10 with
        // weight 70 and time 0.5 gives 10 × 70 × 0.5 × 1.0175 = 356.125. Any negative speed lands
        // in this first band, and NaN matches no branch, so 0 is returned.
        if(speed<1.5){
            KCals = METsOne * weight * intervaltime * 1.0175;
        }else if(speed>=1.5 && speed<1.6){
            KCals = METsTwo * weight * intervaltime * 1.0175;
        }else if(speed>=1.6 && speed<4.8){
            KCals = METsThree * weight * intervaltime * 1.0175;
        }else if(speed>=4.8 && speed<5.65){
            KCals = METsFour * weight * intervaltime * 1.0175;
        }else if(speed>=5.65 && speed<6.4){
            KCals = METsFive * weight * intervaltime * 1.0175;
        }else if(speed>=6.4 && speed<6.86){
            KCals = METsSix * weight * intervaltime * 1.0175;
        }else if(speed>=6.86 && speed<8.0){
            KCals = METsSeven * weight * intervaltime * 1.0175;
        }else if(speed>=8.0 && speed<9.6){
            KCals = METsEight * weight * intervaltime * 1.0175;
        }else if(speed>=9.6 && speed<12.8){
            KCals = METsNine * weight * intervaltime * 1.0175;
        }else if(speed>=12.8 && speed<16.0){
            KCals = METsTen * weight * intervaltime * 1.0175;
        }else if(speed>=16.0){
            KCals = METsEleven * weight * intervaltime * 1.0175;
        }
        // The result's units follow those of weight and intervaltime, since nothing is converted
        // here.
        return KCals;
    }

}
