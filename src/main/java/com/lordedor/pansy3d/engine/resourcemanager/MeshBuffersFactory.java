/*
 * Creates a plain MeshBuffers with no geometry on ResourceCache's first request; later requests
 * reuse it.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

public final class MeshBuffersFactory extends ResourceFactory {
	final ResourceCache owner;

	public MeshBuffersFactory(ResourceCache owner) {
		super(owner);
		this.owner = owner;
	}
	final MeshBuffers create() {
		return new MeshBuffers();
	}
}
