/* Stand-in for the cocos2d-x engine's native library "game" that Dragon loads: empty, built by
   gcc for the machine at hand, so that System.loadLibrary("game") finds it on x86 and Arm alike. */
