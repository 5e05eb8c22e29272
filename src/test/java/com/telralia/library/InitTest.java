package com.telralia.library;

import com.telralia.demo.GameActivity;
import com.telralia.library.common.SdkContext;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class InitTest extends SdkTestCase {

    @Test
    public void gameInitReachesServerAndHearsSuccess() {
        GameActivity game = startGame();
        assertEquals("初始化成功", game.getStatus());
        assertNotNull(SdkContext.initResult.getAccessToken());
    }
}
