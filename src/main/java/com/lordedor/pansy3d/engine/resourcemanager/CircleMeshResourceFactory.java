/*
 * Creates a CircleMeshResource the first time ResourceCache asks for this factory's shape; after
 * that the cache reuses the stored instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CircleMeshResource;

public final class CircleMeshResourceFactory extends ResourceFactory {
	final ResourceCache owner;

	public CircleMeshResourceFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}

	final MeshBuffers create() {
		return new CircleMeshResource();
	}

}
