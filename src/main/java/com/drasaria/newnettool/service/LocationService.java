package com.drasaria.newnettool.service;

// The app's location service; MainPage keeps a field of it and nothing starts it.
public class LocationService {
}
