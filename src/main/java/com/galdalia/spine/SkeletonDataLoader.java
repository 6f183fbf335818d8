package com.galdalia.spine;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Loads "X.atlas" as SkeletonData: the atlas's page textures are the manager's dependencies (so
 * unloading the skeleton frees them), and the skeleton is read from "X.json" beside the atlas.
 * The atlas is built here rather than loaded as a TextureAtlas asset because an AssetManager
 * keeps one type per file name.
 */
public class SkeletonDataLoader extends SynchronousAssetLoader<SkeletonData, SkeletonDataLoader.SkeletonDataParameter> {
	private TextureAtlasData atlasData;

	public SkeletonDataLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SkeletonDataParameter parameter) {
		atlasData = new TextureAtlasData(file, file.parent(), false);
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		for (TextureAtlasData.Page page : atlasData.getPages()) {
			dependencies.add(new AssetDescriptor<Texture>(page.textureFile, Texture.class));
		}
		return dependencies;
	}

	@Override
	public SkeletonData load(AssetManager manager, String fileName, FileHandle file, SkeletonDataParameter parameter) {
		for (TextureAtlasData.Page page : atlasData.getPages()) {
			page.texture = manager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
		}
		TextureAtlas atlas = new TextureAtlas(atlasData);
		atlasData = null;
		return new SkeletonJson(atlas).readSkeletonData(file.sibling(file.nameWithoutExtension() + ".json"));
	}

	public static class SkeletonDataParameter extends AssetLoaderParameters<SkeletonData> {
	}
}
