/*
 * Creates an ArcMeshResource the first time ResourceCache asks for this factory's shape; later
 * requests reuse the cached instance.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.ArcMeshResource;

public final class ArcMeshResourceFactory extends ResourceFactory {
	final ResourceCache owner;

	public ArcMeshResourceFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}

	final MeshBuffers create() {
		return new ArcMeshResource();
	}

}
