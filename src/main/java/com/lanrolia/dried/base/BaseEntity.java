package com.lanrolia.dried.base;

/**
 * Response envelope whose payload is {@code data}; {@code success} tells whether the request
 * was handled (see BaseRepository.transform).
 */
public class BaseEntity<T> {

    public boolean success;

    public T data;
}
