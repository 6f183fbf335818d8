/*
 * Renders a scrolling background from a Tiled map loaded from "tmx/" plus the given name. Each
 * visible map layer gets a SingleLayer with its own camera and a speed read from that layer's
 * "speed" property. Moving layers tile by drawing the map twice side by side. Both renderers and
 * the map are shared by all layers; clear disposes them, after which the object cannot be used.
 */
package com.galdalia.magicgirl.model.game;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.galdalia.magicgirl.screen.FatherScreen;
import com.galdalia.magicgirl.screen.Game_Screen;

import java.util.ArrayList;
import java.util.List;

public class BG_G {
	
	private Game_Screen screen;
	private TiledMap map;
	private List<SingleLayer> list;
	private SingleLayer tmpLayer;
	private OrthogonalTiledMapRenderer currRenderer;
	private OrthogonalTiledMapRenderer nextRenderer;

	private boolean isPositive;
	private float shakeYSpeed;
	private float layerWidth;
	
	public BG_G(Game_Screen screen, String bg) {
		this.screen = screen;
		list = new ArrayList<>();
		map = new TmxMapLoader().load("tmx/" + bg);
		currRenderer = new OrthogonalTiledMapRenderer(map);
		nextRenderer = new OrthogonalTiledMapRenderer(map);
		MapProperties properties = map.getProperties();
		int width = properties.get("width", Integer.class);
		int tileWidth = properties.get("tilewidth", Integer.class);
		// Map width in pixels: for example, 30 tiles of 32 pixels gives 960. It is the spacing
		// between repeated copies and each layer's starting offset.
		layerWidth = width * tileWidth;
		MapLayers layers = map.getLayers();
		int length = layers.getCount();
		for (int i = 0; i < length; i++) {
			MapLayer layer = layers.get(i);
			if (layer.isVisible()) {
				properties = layer.getProperties();
				// The property is read as a string and parsed, so a visible layer lacking "speed"
				// makes construction fail.
				float speed = Float.parseFloat(properties.get("speed", String.class));
				list.add(new SingleLayer(new int[] { i }, speed, layerWidth));
			}
		}
	}
	
	public void act(float delta) {
		// Zero is passed as the vertical speed, so the cameras only move horizontally.
		float tmpSpeed = 0;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			tmpLayer = list.get(i);
			tmpLayer.act(tmpSpeed);
		}

	}

	public void draw() {
		int length = list.size();
		for (int i = 0; i < length; i++) {
			tmpLayer = list.get(i);
			tmpLayer.draw();
		}
	}

	public void clear() {
		currRenderer.dispose();
		currRenderer = null;
		nextRenderer.dispose();
		nextRenderer = null;
		map.dispose();
		map = null;
		list.clear();
		list = null;
	}

	private class SingleLayer {
		private OrthographicCamera camera;
		private int[] layers;
		private float initSpeed;
		private float speed;
		private float mapOffset;

		public SingleLayer(int[] layers, float speed, float initOffset) {
			this.layers = layers;
			this.initSpeed = speed;
			this.speed = speed;
			this.mapOffset = initOffset;
			camera = new OrthographicCamera();
			camera.setToOrtho(false, FatherScreen.SCREEN_WIDTH, FatherScreen.SCREEN_HEIGHT);
			camera.combined.set(screen.mainStage.getCamera().combined);
			shakeYSpeed = 30;
			isPositive = true;
		}

		public void act(float ySpeed) {
			if (speed > 0) {
				// The camera moves by speed pixels per call, not scaled by delta. With layerWidth
				// 960 and mapOffset 960, once x passes 1440 the offset becomes 1920, so the copy
				// drawn at offset minus width keeps up with the camera.
				camera.translate(speed, ySpeed);
				if (camera.position.x > mapOffset + 480) {
					mapOffset += layerWidth;
				}
			}
		}

		public void draw() {
			if (speed > 0) {
				renderMap(currRenderer, mapOffset - layerWidth);
				// The second copy, at mapOffset, is drawn only once the camera is within 480 of
				// it.
				if (camera.position.x >= mapOffset - 480) {
					renderMap(nextRenderer, mapOffset);
				}
			} else {
				// Non-moving layers never call update, so they draw with the matrix copied from
				// the stage camera at construction.
				currRenderer.setView(camera);
				currRenderer.render(layers);
			}
		}

		private void renderMap(OrthogonalTiledMapRenderer renderer, float offset) {
			float camX = camera.position.x;
			// Shifting the camera left by offset makes the map, which starts at x 0, appear to
			// start at offset. Restoring x afterwards keeps the scroll position unchanged for the
			// next copy and frame.
			camera.position.x = camX - offset;
			camera.update();
			renderer.setView(camera);
			renderer.render(layers);
			camera.position.x = camX;
		}
	}
}
