package com.ixtano.util;

public final class R {

    private R() {}

    public static final class drawable{
        public static final int hc_toast_show = 2131165376;

        private drawable() {}
    }

    public static final class color{
        public static final int black = 2131034152;
        public static final int grey = 2131034264;
        public static final int hc_black_333333 = 2131034267;

        public static final int aliceblue = 2131034138;
        public static final int antiquewhite = 2131034141;
        public static final int aqua = 2131034142;
        public static final int aquamarine = 2131034143;
        public static final int azure = 2131034144;
        public static final int beige = 2131034150;
        public static final int bisque = 2131034151;
        public static final int blanchedalmond = 2131034153;
        public static final int blue = 2131034154;
        public static final int blueviolet = 2131034155;
        public static final int brown = 2131034162;
        public static final int burlywood = 2131034167;
        public static final int cadetblue = 2131034170;
        public static final int chartreuse = 2131034175;
        public static final int chocolate = 2131034176;
        public static final int coral = 2131034204;
        public static final int cornflowerblue = 2131034205;
        public static final int cornsilk = 2131034206;
        public static final int crimson = 2131034207;
        public static final int cyan = 2131034208;
        public static final int darkblue = 2131034209;
        public static final int darkcyan = 2131034210;
        public static final int darkgoldenrod = 2131034211;
        public static final int darkgray = 2131034212;
        public static final int darkgreen = 2131034213;
        public static final int darkgrey = 2131034214;
        public static final int darkkhaki = 2131034215;
        public static final int darkmagenta = 2131034216;
        public static final int darkolivegreen = 2131034217;
        public static final int darkorange = 2131034218;
        public static final int darkorchid = 2131034219;
        public static final int darkred = 2131034220;
        public static final int darksalmon = 2131034221;
        public static final int darkseagreen = 2131034222;
        public static final int darkslateblue = 2131034223;
        public static final int darkslategray = 2131034224;
        public static final int darkslategrey = 2131034225;
        public static final int darkturquoise = 2131034226;
        public static final int darkviolet = 2131034227;
        public static final int deeppink = 2131034228;
        public static final int deepskyblue = 2131034229;
        public static final int dimgray = 2131034247;
        public static final int dodgerblue = 2131034248;
        public static final int firebrick = 2131034251;
        public static final int floralwhite = 2131034252;
        public static final int forestgreen = 2131034255;
        public static final int fuchsia = 2131034256;
        public static final int gainsboro = 2131034257;
        public static final int ghostwhite = 2131034258;
        public static final int gold = 2131034259;
        public static final int goldenrod = 2131034260;
        public static final int gray = 2131034261;
        public static final int green = 2131034262;
        public static final int greenyellow = 2131034263;
        public static final int honeydew = 2131034287;
        public static final int hotpink = 2131034288;
        public static final int indianred = 2131034289;
        public static final int indigo = 2131034290;
        public static final int ivory = 2131034291;
        public static final int khaki = 2131034292;
        public static final int lavender = 2131034293;
        public static final int lavenderblush = 2131034294;
        public static final int lawngreen = 2131034295;
        public static final int lemonchiffon = 2131034296;
        public static final int lightblue = 2131034297;
        public static final int lightcoral = 2131034298;
        public static final int lightcyan = 2131034299;
        public static final int lightgoldenrodyellow = 2131034300;
        public static final int lightgray = 2131034301;
        public static final int lightgreen = 2131034302;
        public static final int lightpink = 2131034303;
        public static final int lightsalmon = 2131034304;
        public static final int lightseagreen = 2131034305;
        public static final int lightskyblue = 2131034306;
        public static final int lightslategray = 2131034307;
        public static final int lightslategrey = 2131034308;
        public static final int lightsteelblue = 2131034309;
        public static final int lightyellow = 2131034310;
        public static final int lime = 2131034311;
        public static final int limegreen = 2131034312;
        public static final int linen = 2131034313;
        public static final int magenta = 2131034314;
        public static final int maroon = 2131034315;
        public static final int mediumaquamarine = 2131034328;
        public static final int mediumblue = 2131034329;
        public static final int mediumorchid = 2131034330;
        public static final int mediumpurple = 2131034331;
        public static final int mediumseagreen = 2131034332;
        public static final int mediumslateblue = 2131034333;
        public static final int mediumspringgreen = 2131034334;
        public static final int mediumturquoise = 2131034335;
        public static final int mediumvioletred = 2131034336;
        public static final int midnightblue = 2131034337;
        public static final int mintcream = 2131034338;
        public static final int mistyrose = 2131034339;
        public static final int moccasin = 2131034340;
        public static final int navajowhite = 2131034367;
        public static final int navy = 2131034368;
        public static final int oldlace = 2131034372;
        public static final int olive = 2131034373;
        public static final int olivedrab = 2131034374;
        public static final int orange = 2131034375;
        public static final int orangered = 2131034376;
        public static final int orchid = 2131034377;
        public static final int palegoldenrod = 2131034378;
        public static final int palegreen = 2131034379;
        public static final int paleturquoise = 2131034380;
        public static final int palevioletred = 2131034381;
        public static final int papayawhip = 2131034382;
        public static final int peachpuff = 2131034383;
        public static final int peru = 2131034384;
        public static final int pink = 2131034385;
        public static final int plum = 2131034386;
        public static final int powderblue = 2131034387;
        public static final int purple = 2131034397;
        public static final int red = 2131034398;
        public static final int rosybrown = 2131034401;
        public static final int royalblue = 2131034402;
        public static final int saddlebrown = 2131034403;
        public static final int salmon = 2131034404;
        public static final int sandybrown = 2131034405;
        public static final int seagreen = 2131034406;
        public static final int seashell = 2131034407;
        public static final int sienna = 2131034414;
        public static final int silver = 2131034415;
        public static final int skyblue = 2131034416;
        public static final int slateblue = 2131034417;
        public static final int slategray = 2131034418;
        public static final int slategrey = 2131034419;
        public static final int snow = 2131034420;
        public static final int springgreen = 2131034421;
        public static final int steelblue = 2131034422;
        public static final int tan = 2131034432;
        public static final int teal = 2131034438;
        public static final int thistle = 2131034441;
        public static final int tomato = 2131034442;
        public static final int turquoise = 2131034445;
        public static final int violet = 2131034446;
        public static final int wheat = 2131034447;
        public static final int white = 2131034448;
        public static final int whitesmoke = 2131034449;
        public static final int yellow = 2131034450;

        private color() {}
    }

}
