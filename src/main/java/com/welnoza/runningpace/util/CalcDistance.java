/*
 * Returns the distance in metres between two latitude/longitude points given in degrees, on the
 * WGS-84 ellipsoid. Identical points return 0 at once. Otherwise, the reduced latitudes and the
 * longitude difference give the angular distance σ. The series terms A and B then correct σ before
 * it is scaled by the semi-minor axis.
 */
package com.welnoza.runningpace.util;

public class CalcDistance {


    public static double distance(double P1_latitude, double P1_longitude, double P2_latitude, double P2_longitude)
    {
        double distance;

        //위도 경도가 같으면 0
        if(P1_latitude==P2_latitude && P1_longitude==P2_longitude)
            distance=0.0;
        //타원체 계산 (Vincenty 공식, 반복 없이 1회 계산)
        else
        {
            //라디안 변환
            double _radLat1 = (Math.PI * P1_latitude / 180.0);
            double _radLon1 = (Math.PI * P1_longitude / 180.0);
            double _radLat2 = (Math.PI * P2_latitude / 180.0);
            double _radLon2 = (Math.PI * P2_longitude / 180.0);

            // 지구의 반경(단위: m)
            double _EARTH_RB = 6356752.31414091, _EARTH_RA = 6378137.0;

            // 편평률
            double _EARTH_F = 0.0033528107;

            double _fCoef1 = (_EARTH_F + _EARTH_F * _EARTH_F) / 2.0;
            double _fCoef2 = _EARTH_F * _EARTH_F / 2.0;
            double _fCoef3 = _EARTH_F * _EARTH_F / 8.0;
            double _fCoef4 = _EARTH_F * _EARTH_F / 16.0;

            double _dLon = _radLon2 - _radLon1;

            // 보정 위도
            double _tanU1 = (1.0 - _EARTH_F) * Math.tan(_radLat1);
            // Reduced latitude: tan U = (1 − f)·tan φ moves each point onto the auxiliary sphere.
            double _U1 = Math.atan(_tanU1);
            double _sinU1 = Math.sin(_U1);
            double _cosU1 = Math.cos(_U1);
            double _tanU2 = (1.0 - _EARTH_F) * Math.tan(_radLat2);
            double _U2 = Math.atan(_tanU2);
            double _sinU2 = Math.sin(_U2);
            double _cosU2 = Math.cos(_U2);

            // λ starts as the plain longitude difference, and every later term is computed from
            // this value.
            double _lambda = _dLon;

            double _sinSqSigma = Math.sin(_lambda) * _cosU2 * _cosU2 * Math.sin(_lambda)
                    + (_cosU1 * _sinU2 - _sinU1 * _cosU2 * Math.cos(_lambda)) * (_cosU1 * _sinU2 - _sinU1 * _cosU2 * Math.cos(_lambda));
            double _cosSigma = _sinU1 * _sinU2 + _cosU1 * _cosU2 * Math.cos(_lambda);
            double _tanSigma = Math.sqrt(_sinSqSigma) / _cosSigma;
            double _sigma = Math.atan(_tanSigma);

            double _sinAlpha;
            // sin²σ is 0 when the two reduced points coincide, and this guard keeps the division
            // for sin α from dividing by zero.
            if (_sinSqSigma == 0.0) {
                _sinAlpha = 0.0;
            } else {
                _sinAlpha = _cosU1 * _cosU2 * Math.sin(_lambda) / Math.sqrt(_sinSqSigma);
            }

            double _cos2SigmaM;
            // cos²α is rebuilt from sin α through asin and then cos, and the guard avoids dividing
            // by zero when that product is exactly 0.
            if (Math.cos(Math.asin(_sinAlpha)) * Math.cos(Math.asin(_sinAlpha)) == 0.0) {
                _cos2SigmaM = 0.0;
            } else {
                _cos2SigmaM = _cosSigma - 2.0 * _sinU1 * _sinU2 / (Math.cos(Math.asin(_sinAlpha)) * Math.cos(Math.asin(_sinAlpha)));
            }

            // u² = cos²α·(a² − b²)/b², the second-eccentricity term that drives the series for A
            // and B.
            double _uSq = Math.cos(Math.asin(_sinAlpha)) * Math.cos(Math.asin(_sinAlpha)) * (_EARTH_RA * _EARTH_RA - _EARTH_RB * _EARTH_RB) / (_EARTH_RB * _EARTH_RB);
            double _A = 1.0 + _uSq / 16384.0 * (4096.0 + (-768.0 + (320.0 - 175.0 * _uSq) * _uSq) * _uSq);
            double _B = _uSq / 1024.0 * (256.0 + (-128.0 + (74.0 - 47.0 * _uSq) * _uSq) * _uSq);
            // Δσ is the ellipsoidal correction subtracted from σ before scaling.
            double _deltaSigma = Math.sqrt(_sinSqSigma) * _B * (_B / 4.0
                    * ((-1.0 + 2.0 * _cos2SigmaM * _cos2SigmaM) * _cosSigma - _B / 6.0 * _cos2SigmaM * (-3.0 + 4.0 * _sinSqSigma) * (-3.0 + 4.0 * _cos2SigmaM * _cos2SigmaM))
                    + _cos2SigmaM);
            double _C = _EARTH_F / 16.0 * Math.cos(Math.asin(_sinAlpha)) * Math.cos(Math.asin(_sinAlpha))
                    * (4.0 + (4.0 - 3.0 * Math.cos(Math.asin(_sinAlpha)) * Math.cos(Math.asin(_sinAlpha))) * _EARTH_F);
            double _lambdaNext = _dLon + (1.0 - _C) * _EARTH_F * _sinAlpha
                    * (Math.acos(_cosSigma) + Math.sin(Math.acos(_cosSigma)) * _C * (_C * _cosSigma * (-1.0 + 2.0 * _cos2SigmaM * _cos2SigmaM) + _cos2SigmaM));

            // For two points on the equator, cos²α is about 0, so A ≈ 1, B ≈ 0 and the result is
            // about b·|Δλ|. For 1° of longitude that is 6356752.314 × 0.0174533 ≈ 110,946 m.
            distance = _EARTH_RB * _A * (_sigma - _deltaSigma);
        }

        return distance; //단위 자동 meter
    }

}
