/*
 * Creates a QuadMeshResource the first time ResourceCache requests this factory's shape; later
 * requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.QuadMeshResource;

public final class QuadMeshResourceFactory extends ResourceFactory {
	final ResourceCache owner;

	public QuadMeshResourceFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new QuadMeshResource();
	}

}
